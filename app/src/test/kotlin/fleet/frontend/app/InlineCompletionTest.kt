/*
 * Checks inline completion end to end in the started app. A completion is triggered either
 * directly or by characters typed into a focused editor, and the test then awaits an
 * InlineCompletionEntity whose visible tail matches the expected text. The first test also checks
 * that showing a suggestion leaves the document unchanged. It also checks that a line with no
 * matching earlier line ends its request without any completion entity. The second test sends
 * typing through the action manager, so each edit asks for a new suggestion.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.code.inlineCompletion.InlineCompletionEntity
import fleet.frontend.code.inlineCompletion.InlineCompletionRequestEntity
import fleet.frontend.code.inlineCompletion.completionTail
import fleet.frontend.code.inlineCompletion.inlineCompletionIsVisible
import fleet.frontend.code.inlineCompletion.triggerInlineCompletion
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.createEditor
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
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class InlineCompletionTest {
  @Test
  fun `an inline completion shows after the caret how an earlier line that starts as the caret's line goes on`() {
    Started.plugins
    val editor = change {
      // The caret at 22 is the end of the text: 17 characters for the first line and its newline,
      // then 5 for "  ech".
      createEditor(shared { createDocument(Text.makeText("echo hello world\n  ech"), writable = true) }, listOf(CaretPosition(22)))
    }
    change { triggerInlineCompletion(editor) }
    val completion = Started.await(InlineCompletionEntity::class) { it.editor == editor && inlineCompletionIsVisible(editor) }
    // The result is the whole earlier line under the caret line's two-space indentation, and the
    // tail is what comes after the 5 characters "  ech" already typed.
    assertEquals("  echo hello world", completion.completionResult)
    assertEquals("o hello world", completion.completionTail())
    // Showing the suggestion does not insert it into the document.
    assertEquals("echo hello world\n  ech", editor.document.text.toString())
    // A line no earlier line goes on from gets no (empty) completion, which would take Tab and Backspace's text.
    val other = change { createEditor(shared { createDocument(Text.makeText("echo hi\nzz"), writable = true) }, listOf(CaretPosition(10))) }
    Started.await(EditorLayoutEntity::class) { it.editor == other }
    // The request entity is looked up in the same change that triggers it, so it exists to be
    // awaited. Its removal marks the end of the request, and after that no completion entity may
    // exist for this editor.
    val request = change { triggerInlineCompletion(other); lookupOne(InlineCompletionRequestEntity::editor, other)!! }
    Started.awaitValue { Unit.takeIf { !request.exists() } }
    assertEquals(null, lookupOne(InlineCompletionEntity::editor, other))
  }

  @Test
  fun `each edit typed in a focused editor asks anew, so a second line gets its own suggestion`() {
    Started.plugins
    val editor = change {
      // Caret 23 is the start of the empty last line: 15 characters for "cp a.txt b.txt" and its
      // newline, then 8 for "echo hi" and its newline.
      createEditor(shared { createDocument(Text.makeText("cp a.txt b.txt\necho hi\n"), writable = true) }, listOf(CaretPosition(23)))
    }
    Started.await(EditorLayoutEntity::class) { it.editor == editor }
    change { editor.focused = true }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    // Sends each character as its own Typing action, with the model and the typed text in the
    // context, and awaits each action's job before sending the next.
    fun type(text: String) = runBlocking {
      for (char in text) {
        val context = ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.typedText, char.toString())
        actions.performActionImpl(context, setOf(CommonTrigger.Typing)).second?.await()
      }
    }
    type("cp")
    Started.await(InlineCompletionEntity::class) { it.editor == editor && inlineCompletionIsVisible(editor) && it.completionTail() == " a.txt b.txt" }
    // " x" completes the "cp" line and the newline starts a new line. There "ech" matches the
    // start of "echo hi", so the tail is "o hi".
    type(" x\nech")
    Started.await(InlineCompletionEntity::class) { it.editor == editor && inlineCompletionIsVisible(editor) && it.completionTail() == "o hi" }
  }
}
