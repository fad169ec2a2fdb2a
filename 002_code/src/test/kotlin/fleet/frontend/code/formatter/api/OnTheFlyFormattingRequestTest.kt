/*
 * Checks shouldRequestFormatting on typed text alone; the editor getter throws, so for these
 * inputs the check never reads it.
 */
package fleet.frontend.code.formatter.api

import fleet.common.document.EditorEntity
import fleet.frontend.editor.actions.TypingEventArgumentsProvider
import kotlin.test.Test
import kotlin.test.assertEquals

class OnTheFlyFormattingRequestTest {
  private fun requests(typed: String) = object : TypingEventArgumentsProvider {
    override val editor: EditorEntity get() = error("not read")
    override val typedText: String = typed
  }.shouldRequestFormatting()

  @Test
  fun `typing asks for formatting unless it is one separator or whitespace, or only whitespace`() {
    // A lone ";", ",", space or newline, and all-whitespace "  \n", give false; "}", a letter and
    // "a b" give true.
    assertEquals(listOf(true, true, false, false, false, false, true, false),
                 listOf("}", "x", ";", ",", " ", "\n", "a b", "  \n").map(::requests))
  }
}
