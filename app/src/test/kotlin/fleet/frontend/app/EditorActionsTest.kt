/*
 * Helpers build an editor over a new writable document with the given carets and an optional
 * language, then perform triggers or action ids on it through a single action manager. Each
 * trigger is awaited before the next one runs. The tests then check the document's text, the
 * primary caret or the search session, and wait where a result arrives later.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.searchSession
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.editorModel
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Trigger
import noria.ui.components.editor.EditorViewport
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.getContent
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The editor's actions performed as the program's key handling performs them: through the action manager by trigger
 * (or id), with the editor's model, entity and viewport in the action context, as the editor's view puts them.
 */
class EditorActionsTest {
  /**
   * Created on the first perform call, with its own native window.
   */
  private val actionManager by lazy { FleetActionManager(WindowManager.instance.createWindow()) }

  private fun editor(text: String, vararg carets: CaretPosition, language: LanguageId? = null): EditorEntity {
    Started.plugins
    // Started.plugins is read first, as in every test here; a null language is passed on to
    // createDocument unchanged.
    return change { createEditor(shared { createDocument(Text.makeText(text), writable = true, language) }, carets.toList()) }
  }

  private fun perform(editor: EditorEntity, vararg triggers: Trigger, typed: String? = null) = runBlocking {
    // A new model is built on each call from the frontend UI plugin's scope, in multi-line mode.
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    var context = ActionContext().put(CommonDataKeys.editorModel, model).put(FleetDataKeys.editorEntity, editor)
      .put(FleetDataKeys.lastEditorEntity, editor).put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance)
      .put(CommonDataKeys.editorViewport, EditorViewport())
    // The typed text is put into the context only when it is given.
    if (typed != null) context = context.put(CommonDataKeys.typedText, typed)
    // Triggers run in order and each is awaited, so later ones see the earlier edits and caret
    // moves.
    triggers.forEach { actionManager.performActionImpl(context, setOf(it)).second?.await() }
  }

  @Test
  fun `the caret moved down two lines, a delete to the line end and typing edit the third line`() {
    val editor = editor("first\nsecond\nthird line\nfourth", CaretPosition(0))
    perform(editor, CommonTrigger.ArrowDown, CommonTrigger.ArrowDown, EditorActionId.DeleteForwardUntilEndOfLine.id)
    perform(editor, CommonTrigger.Typing, typed = "3rd")
    assertEquals("first\nsecond\n3rd\nfourth", editor.document.text.toString())
    // Two ArrowDowns take the caret from 0 to 13, the start of the third line (after first\n and
    // second\n, 6 and 7 characters); deleting to the line end and typing 3rd leave it at 13 + 3 =
    // 16.
    assertEquals(16L, editor.multiCaret.primaryCaret.offset)
  }

  @Test
  fun `Shift+Left pressed twice selects the two characters before the caret`() {
    val editor = editor("abcd", CaretPosition(3))
    perform(editor, CommonTrigger.ShiftArrowLeft, CommonTrigger.ShiftArrowLeft)
    // The arguments are offset, selection start and selection end: from offset 3 each Shift+Left
    // extends the selection one character to the left, ending with the caret at 1 and bc, from 1
    // to 3, selected.
    assertEquals(CaretPosition(1, 1, 3), editor.multiCaret.primaryCaret.position)
  }

  @Test
  fun `Backspace and Delete in a document of a language without typing assists delete the characters by the caret`() {
    val editor = editor("abcd", CaretPosition(2), language = LanguageId("ini"))
    perform(editor, CommonTrigger.DeleteBackward, CommonTrigger.DeleteForward)
    // From offset 2 in abcd, Backspace removes b and then Delete removes c, leaving ad.
    assertEquals("ad", editor.document.text.toString())
  }

  @Test
  fun `Sort Lines Ascending without a selection sorts the document's lines and keeps its final newline`() {
    val editor = editor("pear\napple\nfig\n", CaretPosition(0))
    perform(editor, EditorActionId.SortLinesAscending.id)
    assertEquals("apple\nfig\npear\n", editor.document.text.toString())
  }

  @Test
  fun `Copy from two carets' selections, then Paste at two carets, puts each caret's text at its caret`() {
    // The selections 0 to 3 and 4 to 7 are one and two; when copied they are joined by a newline.
    val copied = editor("one\ntwo", CaretPosition(3, 0, 3), CaretPosition(7, 4, 7))
    perform(copied, CommonTrigger.Copy)
    // The copy reaches the desktop clipboard asynchronously.
    Started.awaitValue { runBlocking { WindowManager.instance.clipboard.getContent()?.getForFormat(WindowManager.instance.clipboard.TEXT) }?.takeIf { it == "one\ntwo" } }
    // Carets at 1 and 4 sit just inside each pair of brackets, one caret per line; with as many
    // carets as copied lines, each caret gets its own line.
    val pasted = editor("[]\n[]", CaretPosition(1), CaretPosition(4))
    perform(pasted, CommonTrigger.Paste)
    assertEquals("[one]\n[two]", pasted.document.text.toString())
  }

  @Test
  fun `Find searches the selected text and counts its occurrences, and Find Next selects the next one`() {
    // (the same count whatever case, word and regex options an earlier search left)
    val editor = editor("cat dog cat\ndog", CaretPosition(3, 0, 3))
    perform(editor, CommonTrigger.Find)
    // cat, selected from 0 to 3, occurs at 0 and at 8, so the count is 2; Next Occurrence then
    // selects 8 to 11.
    Started.awaitValue { editor.searchSession?.totalCount?.takeIf { it == 2L } }
    perform(editor, CommonTrigger.NextOccurrence)
    Started.awaitValue { editor.multiCaret.primaryCaret.takeIf { it.selectionStart == 8L && it.selectionEnd == 11L } }
  }
}
