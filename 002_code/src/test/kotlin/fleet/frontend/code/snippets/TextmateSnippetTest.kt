/*
 * Checks that resolveVariables moves tab stops and keeps unknown variables' defaults.
 */
package fleet.frontend.code.snippets

import kotlin.test.Test
import kotlin.test.assertEquals

class TextmateSnippetTest {
  @Test
  fun `resolved variables take their values and move the tab stops after them, and unknown ones keep their default`() {
    val snippet = TextmateSnippet.parse("\${TM_SELECTED_TEXT:x}(\$1, \${UNKNOWN:d}\$0)")
    // "x" becomes "value", four characters longer, so $1 moves from 2 to 6 and $0 from 5 to 9;
    // UNKNOWN keeps "d".
    snippet.resolveVariables { name -> if (name == "TM_SELECTED_TEXT") "value" else null }
    assertEquals("value(, d)", snippet.text)
    assertEquals(listOf(TextmateSnippet.Tabstop(1, 6, 6), TextmateSnippet.Tabstop(0, 9, 9)), snippet.tabstops)
  }
}
