/*
 * Checks identifierEdge on "foo.barBaz_1(x)": from offset 7 the identifier runs back to 4, just
 * after the dot, and forward to 12, the parenthesis.
 */
package fleet.frontend.code.completion

import andel.text.Text
import kotlin.test.Test
import kotlin.test.assertEquals

class CompletionPrefixTest {
  @Test
  fun `the identifier around the caret ends at the first character that cannot be part of one`() {
    val text = Text.makeText("foo.barBaz_1(x)")
    assertEquals(4L, identifierEdge(7, text, forward = false))
    assertEquals(12L, identifierEdge(7, text, forward = true))
    assertEquals(4L, identifierEdge(4, text, forward = false))
  }
}
