/*
 * Tests typing assists in a plain-text editor: a typed quote adds its closing pair, wraps a
 * selection, and replaces the quotes around a quoted selection. Each case goes through `type`,
 * which creates a fresh editor, sends one typed character through the Typing action, and returns
 * the resulting document text.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.frontend.actions.FleetActionManager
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

class PlainTextTypingAssistsTest {
  /** Types [char] over [caret] of a plain-text editor of [text] through the editor's Typing action; the text after. */
  private fun type(text: String, caret: CaretPosition, char: String): String = runBlocking {
    // Touches `Started.plugins` first, before any editor is created.
    Started.plugins
    val editor = change { createEditor(shared { createDocument(Text.makeText(text), writable = true) }, listOf(caret)) }
    // The action works on the editor model that the frontend UI plugin builds, not on the editor
    // entity directly.
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.typedText, char)
    // The second element of the result may be null; when it is not, it is awaited, so the edit is
    // done before the text is read.
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.Typing)).second?.await()
    model.editor.document.text.toString()
  }

  @Test
  fun `in plain text a typed quote gets its closing pair, wraps a selection and replaces the quotes of a quoted one`() {
    // With the caret at 4 and no selection, `"` inserts a pair of quotes.
    assertEquals("say \"\"", type("say ", CaretPosition(4), "\""))
    // The selection 4 to 6 is `hi`, which gets wrapped in quotes.
    assertEquals("say \"hi\"", type("say hi", CaretPosition(6, 4, 6), "\""))
    // The selection 4 to 8 is `"hi"`; typing `'` replaces its double quotes with single quotes.
    assertEquals("say 'hi'", type("say \"hi\"", CaretPosition(8, 4, 8), "'"))
  }
}
