/*
 * Matches brackets in plain text without any syntax tree. Around a caret offset it looks for a
 * brace pair and returns the two one-character ranges of the pair, or null. Only braces of the
 * same kind affect nesting. Each scan stops after about maxSearchLength characters.
 */
package fleet.frontend.lang.typingHandler

import andel.text.Text
import andel.text.TextFragmentCharSequence
import andel.text.TextRange

object PlainTextTypingUtils {
  private val maxSearchLength = 4000
  /**
   * Each brace maps to its partner in both directions, so a lookup from either side finds the
   * counterpart.
   */
  private val bracePairs: Map<Char, Char> = mapOf(
    '{' to '}',
    '}' to '{',
    '(' to ')',
    ')' to '(',
    '[' to ']',
    ']' to '['
  )
  /**
   * The checks run in a fixed priority: a closer before the caret, an opener at the caret, an
   * opener before the caret, then a closer at the caret.
   */
  fun braceHighlighter(text: Text, offset: Long): List<TextRange>? {
    val string = text.charSequence()
    return findMatchingBraceRange(string, offset - 1, checkLBrace = false)
      ?: findMatchingBraceRange(string, offset, checkLBrace = true)
      ?: findMatchingBraceRange(string, offset - 1, checkLBrace = true)
      ?: findMatchingBraceRange(string, offset, checkLBrace = false)
  }

  /**
   * At offset 0 the offset - 1 probe is -1 and yields null here instead of failing.
   */
  private fun findMatchingBraceRange(string: TextFragmentCharSequence, offset: Long, checkLBrace: Boolean): List<TextRange>? =
    takeIf { offset in 0 until string.length }
      ?.let { string.get(offset) }
      ?.let { character ->
        if (!checkLBrace && "])}".contains(character)) {
          bracePairs[character]!!
            .let { lChar -> findBalancedLBrace(string, lChar, character, offset.toInt(), maxSearchLength) ?: return null}
            .let { lIndex -> listOf(
              TextRange(lIndex.toLong(), lIndex + 1L),
              TextRange(offset, offset + 1)
            )}
        } else if (checkLBrace && "{([".contains(character)) {
          bracePairs[character]!!
            .let { rChar -> findBalancedRBrace(string, character, rChar, offset.toInt() + 1, maxSearchLength) ?: return null}
            .let { rIndex ->
              listOf(
                TextRange(offset, offset + 1),
                TextRange(rIndex.toLong(), rIndex + 1L)
              )
            }
        } else {
          null
        }
      }

  private fun findBalancedRBrace(
    string: TextFragmentCharSequence,
    openBrace: Char,
    closeBrace: Char,
    startIndex: Int,
    maxSearchLength: Int
  ): Int? {
    // Balance starts at 1 for the opener, and the scan begins just past it.
    var balance = 1
    for ((i, c) in string.subSequence(startIndex, string.length).toString().withIndex()) {
      if (c == closeBrace) {
        balance--
      } else if (c == openBrace) {
        balance++
      }
      if (balance == 0) {
        return i + startIndex
      }
      // The limit is checked after the match test, so the character at index maxSearchLength can
      // still close the pair.
      if (i >= maxSearchLength) {
        return null
      }
    }
    return null
  }

  private fun findBalancedLBrace(
    string: TextFragmentCharSequence,
    openBrace: Char,
    closeBrace: Char,
    closeBraceIndex: Int,
    maxSearchLength: Int
  ): Int? {
    // The scan walks the text before the closer in reverse, and index i maps back to
    // closeBraceIndex - i - 1. For "(a)" with the closer at 2, '(' appears at i = 1, which gives
    // 0.
    var balance = -1
    for ((i, c) in string.subSequence(0, closeBraceIndex).toString().reversed().withIndex()) {
      if (c == closeBrace) {
        balance--
      } else if (c == openBrace) {
        balance++
      }
      if (balance == 0) {
        return closeBraceIndex - i - 1
      }
      if (i >= maxSearchLength) {
        return null
      }
    }
    return null
  }
}
