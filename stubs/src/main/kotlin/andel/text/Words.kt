// Stand-in for the host's word helpers over texts (andel.text.textLeft, textRight, textAround, codepointClass).
package andel.text

import andel.editor.Caret

/** The class of a code point for word moves: 0 whitespace, 1 letters, digits and '_', 2 anything else. */
fun codepointClass(codepoint: Int): Int = when {
  Character.isWhitespace(codepoint) -> 0
  Character.isLetterOrDigit(codepoint) || codepoint == '_'.code -> 1
  else -> 2
}

private fun Text.at(offset: Long): Char = string[offset.toInt()]

/** With camel humps, a word also ends before an upper-case letter that follows a lower-case one. */
private fun hump(text: Text, left: Long, right: Long): Boolean =
  text.at(left).isLowerCase() && text.at(right).isUpperCase()

/**
 * The offset right of [offset] where the next word ends: whitespace is skipped (with
 * [stopAtLineBreak], a line break ends the move right after it), then a run of chars of one class.
 */
fun textRight(offset: Long, text: Text, honorCamelHumps: Boolean, stopAtLineBreak: Boolean = false): Long {
  val len = text.charsCount()
  var i = offset.coerceIn(0, len)
  while (i < len && codepointClass(text.at(i).code) == 0) {
    if (stopAtLineBreak && text.at(i) == '\n') return if (i == offset) i + 1 else i
    i++
  }
  if (i >= len) return len
  val cls = codepointClass(text.at(i).code)
  i++
  while (i < len && codepointClass(text.at(i).code) == cls && !(honorCamelHumps && cls == 1 && hump(text, i - 1, i))) i++
  return i
}

/** The offset left of [offset] where the previous word starts; the mirror of [textRight]. */
fun textLeft(offset: Long, text: Text, honorCamelHumps: Boolean, stopAtLineBreak: Boolean = false): Long {
  var i = offset.coerceIn(0, text.charsCount())
  while (i > 0 && codepointClass(text.at(i - 1).code) == 0) {
    if (stopAtLineBreak && text.at(i - 1) == '\n') return if (i == offset) i - 1 else i
    i--
  }
  if (i <= 0) return 0
  val cls = codepointClass(text.at(i - 1).code)
  i--
  while (i > 0 && codepointClass(text.at(i - 1).code) == cls && !(honorCamelHumps && cls == 1 && hump(text, i - 1, i))) i--
  return i
}

/**
 * The word (letters, digits, '_') that holds or touches [offset], kept within [range]; an empty
 * range at [offset] when there is none.
 */
fun textAround(offset: Long, text: Text, range: TextRange, honorCamelHumps: Boolean): TextRange =
  wordAt(offset, text, range, honorCamelHumps) ?: TextRange(offset, offset)

private fun wordAt(offset: Long, text: Text, range: TextRange, honorCamelHumps: Boolean): TextRange? {
  val lo = range.start.coerceIn(0, text.charsCount())
  val hi = range.end.coerceIn(lo, text.charsCount())
  val o = offset.coerceIn(lo, hi)
  fun isWord(i: Long) = i in lo until hi && codepointClass(text.at(i).code) == 1
  val anchor = when {
    isWord(o) -> o
    isWord(o - 1) -> o - 1
    else -> return null
  }
  var start = anchor
  while (isWord(start - 1) && !(honorCamelHumps && hump(text, start - 1, start))) start--
  var end = anchor + 1
  while (isWord(end) && !(honorCamelHumps && hump(text, end - 1, end))) end++
  return TextRange(start, end)
}

/** The word at the caret, or null when the caret touches none. */
fun Caret.textAroundOrNull(text: Text, honorCamelHumps: Boolean): TextRange? =
  wordAt(offset, text, TextRange(0, text.charsCount()), honorCamelHumps)
