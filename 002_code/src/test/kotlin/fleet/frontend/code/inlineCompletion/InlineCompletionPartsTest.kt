/*
 * Checks nextWord and nextLine: the word stops at "(", the line before "\n", and a leading newline
 * gives "".
 */
package fleet.frontend.code.inlineCompletion

import kotlin.test.Test
import kotlin.test.assertEquals

class InlineCompletionPartsTest {
  @Test
  fun `complete word takes the suggestion up to its next word end, complete line up to its line end`() {
    assertEquals("println", nextWord("println(\"hi\")\nreturn"))
    assertEquals("println(\"hi\")", nextLine("println(\"hi\")\nreturn"))
    assertEquals("", nextLine("\nreturn"))
  }
}
