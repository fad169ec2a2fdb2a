// Stand-in for the host's small whitespace and indent helpers over texts (andel.indentOfLine and friends).
package andel

import andel.text.Text
import andel.text.TextFragment
import andel.text.TextView

private fun isWs(c: Char) = c == ' ' || c == '\t'

/** Count of spaces and tabs at the start of [line]. */
fun indentOfLine(textView: TextView, line: Long): Int = indentOfLine(textView, line.toInt())
fun indentOfLine(textView: TextView, line: andel.text.TextLineNumber): Int = indentOfLine(textView, line.value.toInt())

fun indentOfLine(textView: TextView, line: Int): Int {
  val start = textView.lineStartOffset(line)
  val end = textView.lineEndOffset(line)
  var i = start
  while (i < end && isWs(textView[i])) i++
  return i - start
}

/** Same for a line fragment. */
fun TextFragment.indentOfLine(): Int = leadingWhitespace().length

/** The spaces and tabs that start this fragment. */
fun TextFragment.leadingWhitespace(): String = asCharSequence().takeWhile { isWs(it) }.toString()

/** This fragment without its leading whitespace. */
fun TextFragment.dropLeadingWhitespace(): TextFragment {
  val n = asCharSequence().takeWhile { it.isWhitespace() }.length
  return fragment(from + n, to)
}

/** True when the line holds only whitespace (or nothing). */
fun isWhiteSpaceLine(textView: TextView, line: Int): Boolean {
  val start = textView.lineStartOffset(line)
  val end = textView.lineEndOffset(line)
  for (i in start until end) if (!textView[i].isWhitespace()) return false
  return true
}

/** True when the line starts with a tab. */
fun lineHasTabIndentation(textView: TextView, line: Int): Boolean {
  val start = textView.lineStartOffset(line)
  return start < textView.lineEndOffset(line) && textView[start] == '\t'
}

/** Count of spaces and tabs right before [offset], on its line. */
fun leadingWhiteSpaceAtOffset(textView: TextView, offset: Int): Int {
  var i = offset
  while (i > 0 && isWs(textView[i - 1])) i--
  return offset - i
}

/** Count of spaces and tabs from [offset] on, on its line. */
fun trailingWhiteSpaceAtOffset(textView: TextView, offset: Int): Int {
  var i = offset
  while (i < textView.charCount && isWs(textView[i])) i++
  return i - offset
}

@JvmName("trailingWhiteSpaceAtOffsetExt")
fun TextView.trailingWhiteSpaceAtOffset(offset: Int): Int = trailingWhiteSpaceAtOffset(this, offset)
@JvmName("leadingWhiteSpaceAtOffsetExt")
fun TextView.leadingWhiteSpaceAtOffset(offset: Int): Int = leadingWhiteSpaceAtOffset(this, offset)

/** From [offset] going back, the first offset whose char does not satisfy [skip]; -1 when all do. */
fun Text.shiftBackward(offset: Long, skip: (Char) -> Boolean): Long {
  val s = toString()
  var i = offset
  while (i >= 0 && i < s.length && skip(s[i.toInt()])) i--
  return i
}

fun Text.shiftBackward(offset: Long, chars: CharArray): Long = shiftBackward(offset) { it in chars }
fun shiftBackward(text: Text, offset: Long, char: Char): Long = text.shiftBackward(offset) { it == char }

@JvmName("isWhiteSpaceLineExt")
fun TextView.isWhiteSpaceLine(line: Int): Boolean = isWhiteSpaceLine(this, line)
