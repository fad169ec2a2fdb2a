/*
 * Checks the BraceHighlightingMarkup of an editor. Each test makes a writable shared document and
 * an editor with one caret, reads the markup's intervals as ranges sorted by start, and waits
 * until they are not empty. The first test also moves the caret and waits for the ranges to
 * change.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.document.LanguageId
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.navigate
import fleet.frontend.lang.BraceHighlightingMarkup
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import kotlin.test.Test
import kotlin.test.assertEquals

class BraceHighlightingTest {
  @Test
  fun `the editor highlights the brace at its caret with its match past nested pairs, and follows the caret`() {
    // Accessed first, before any entity is made.
    Started.plugins
    // In "f(a[1], (b))" the '[' is at 3, the ']' at 5 and the closing ')' at 11; caret 6 sits
    // right after the ']'.
    val editor = change { createEditor(shared { createDocument(Text.makeText("f(a[1], (b))"), writable = true) }, listOf(CaretPosition(6))) }
    // Re-reads the markup on each call: null while there is none, otherwise its intervals as
    // ranges sorted by start.
    val braces = { lookupOne(BraceHighlightingMarkup::editor, editor)?.intervals?.asIterable()?.map { TextRange(it.from, it.to) }?.sortedBy { it.start } }
    val atCaret = Started.awaitValue { braces()?.takeIf { it.isNotEmpty() } }
    // The bracket just before the caret, at 5, is highlighted with its match at 3.
    assertEquals(listOf(TextRange(3, 4), TextRange(5, 6)), atCaret)
    // Offset 12 is the end of the text, right after the ')' at 11, which matches the '(' at 1 past
    // the nested [1] and (b).
    change { editor.navigate(this, 12L) }
    // Waits for ranges that differ from the first ones, so that it does not pick up the
    // highlighting from before the move.
    assertEquals(listOf(TextRange(1, 2), TextRange(11, 12)), Started.awaitValue { braces()?.takeIf { it != atCaret } })
  }

  @Test
  fun `in a JSON file the bracket at the caret is highlighted with its match`() {
    Started.plugins
    // In {"a": [1, {}]} the '[' is at 6, where the caret is; its ']' is at 12, past the nested {}
    // at 10 and 11.
    val editor = change { createEditor(shared { createDocument(Text.makeText("{\"a\": [1, {}]}"), writable = true, languageId = LanguageId("json")) }, listOf(CaretPosition(6))) }
    assertEquals(listOf(TextRange(6, 7), TextRange(12, 13)),
                 Started.awaitValue { lookupOne(BraceHighlightingMarkup::editor, editor)?.intervals?.asIterable()?.map { TextRange(it.from, it.to) }?.sortedBy { it.start }?.takeIf { it.isNotEmpty() } })
  }
}
