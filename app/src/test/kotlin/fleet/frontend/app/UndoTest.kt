/*
 * Exercises undo and redo through the action manager path the UI uses. Each step builds an
 * ActionContext and performs the action for one trigger, awaiting its job if it returns one.
 * Typing and Paste are given the editor model, while Undo and Redo are given only the editor
 * entity. The assertions therefore show that edits made through the model are undone through the
 * entity.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.editor.insert
import andel.text.Text
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.document.mutate
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.mutateNoCommand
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
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class UndoTest {
  /**
   * Lazy, so the native window is created on the first perform, which comes after Started.plugins
   * in the test.
   */
  private val actionManager by lazy { FleetActionManager(WindowManager.instance.createWindow()) }

  /**
   * Only the second element, a nullable job, is used; awaiting it makes each assertion see the
   * finished edit.
   */
  private fun perform(trigger: Trigger, context: ActionContext) = runBlocking {
    actionManager.performActionImpl(context, setOf(trigger)).second?.await()
  }

  @Test
  fun `undo takes back the user's last typing in the editor, and redo makes it again`() {
    Started.plugins
    val editor: EditorEntity = change {
      // Caret at 9, the end of val x = 1, so typing 0 gives val x = 10.
      createEditor(shared { createDocument(Text.makeText("val x = 1"), writable = true) }, listOf(CaretPosition(9)))
    }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    perform(CommonTrigger.Typing, ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.typedText, "0"))
    assertEquals("val x = 10", editor.document.text.toString())
    perform(CommonTrigger.Undo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("val x = 1", editor.document.text.toString())
    perform(CommonTrigger.Redo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("val x = 10", editor.document.text.toString())
    // After the redo the caret sits after the redone character, at offset 10.
    assertEquals(10L, editor.multiCaret.primaryCaret.offset)
    // Nothing left to redo: a second redo leaves the text as it is.
    perform(CommonTrigger.Redo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("val x = 10", editor.document.text.toString())
    // A paste is taken back as one edit too.
    runBlocking { putToClipboard(WindowManager.instance, "2") }
    perform(CommonTrigger.Paste, ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance))
    // Only the presence of 2 is checked, not where it was inserted.
    assertEquals(true, "2" in editor.document.text.toString())
    perform(CommonTrigger.Undo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("val x = 10", editor.document.text.toString())
    // An edit that isn't the user's (a reload, a save's trim) stays when the user's own edit is undone and redone.
    change { mutate(editor.document) { insert(0L, "// ") } }
    perform(CommonTrigger.Undo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("// val x = 1", editor.document.text.toString())
    perform(CommonTrigger.Redo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    assertEquals("// val x = 10", editor.document.text.toString())
    // Typed over a selection (after a caret move: a step of its own), undone: the selection is back.
    val x = CaretPosition(7L, 7L, 8L)
    // The caret move is made as a change of its own, before the typing, so undoing the typed y
    // also restores the selection.
    change { editor.mutateNoCommand(this) { multiCaret.moveCarets(listOf(multiCaret.primaryCaret.move(x))) } }
    perform(CommonTrigger.Typing, ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.typedText, "y"))
    perform(CommonTrigger.Undo, ActionContext().put(FleetDataKeys.editorEntity, editor))
    // Comparing the whole caret position, not only the offset, checks that the selection came back
    // along with the text.
    assertEquals("// val x = 10" to x, editor.document.text.toString() to editor.multiCaret.primaryCaret.position)
  }
}
