package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.editorModel
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.language.json.jsonLanguageId
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class TypingHandlersTest {
  /**
   * Types [char] at [offset] of an editor of [text] through the editor's Typing action; the text and caret after.
   * The document's language has no typing assists of its own (plain text has), so the typing handlers type.
   */
  private fun type(text: String, offset: Long, char: String, languageId: LanguageId = LanguageId("ini"), mediaType: MediaType = MediaType("text", "ini")): Pair<String, Long> = runBlocking {
    Started.plugins
    val editor = change {
      createEditor(shared { createDocument(Text.makeText(text), writable = true, languageId = languageId, mediaType = mediaType) }, listOf(CaretPosition(offset)))
    }
    // A language with a parser has its syntax (its tree parsed only when asked) before the typing.
    if (languageId == jsonLanguageId) Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(CommonDataKeys.typedText, char)
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.Typing)).second?.await()
    model.editor.document.text.toString() to model.editor.multiCaret.primaryCaret.offset
  }

  @Test
  fun `a typed character is typed, a typed quote gets its closing pair, and typing the closing one steps over it`() {
    assertEquals("say!" to 4L, type("say", 3, "!"))
    assertEquals("say \"\"" to 5L, type("say ", 4, "\""))
    assertEquals("say \"hi\"" to 8L, type("say \"hi\"", 7, "\""))
  }

  @Test
  fun `in JSON, whose tree the quote handler waits for, typing the closing quote steps over it`() {
    assertEquals("[\"hi\"]" to 5L, type("[\"hi\"]", 4, "\"", jsonLanguageId, MediaType("application", "json")))
  }
}
