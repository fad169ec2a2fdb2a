/*
 * Checks three editing actions end to end on real editors: Expand Selection and Shrink Selection
 * on a parsed JSON document, and Delete Word Backward on plain text. Each test builds a document
 * and editor inside `change`, takes the editor's UI model, and puts the model and the editor
 * entity into an `ActionContext`. A `FleetActionManager` then performs a trigger, and the test
 * reads the primary caret afterwards. Expand Selection needs the document's syntax, so its test
 * loads the JSON language plugin and waits for the parse before acting.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.parser
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.editorModel
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

private val json = LanguageId("json")

/** A language as its plugin joins: JSON, parsed by its parser. */
private class JsonLanguage : Plugin<Unit> {
  // The companion object is the plugin's key, so `JsonLanguage` used as a value below names this
  // key.
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonLanguage

  override fun ContributionScope.load(pluginScope: PluginScope) {
    // Ties the `json` language id to the JSON parser, which is what gives a document of that
    // language a syntax tree for selection to walk.
    parser(json, jsonParser)
  }
}

class LangActionsTest {
  @Test
  fun `Expand Selection grows the selection from the word at the caret to the syntax nodes around it, Shrink takes a step back`() = runBlocking {
    Started.plugins
    PluginHost.load(JsonLanguage())
    // Offsets: `[` is at 6, the two digits of 22 at 10 and 11, `]` at 12, and the final `}` at 13,
    // so the caret at 11 sits between the two 2s.
    val text = "{\"a\": [1, 22]}"
    val editor = change {
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = json, mediaType = MediaType("application", "json")) }
      createEditor(document, listOf(CaretPosition(11)))
    }
    // Waits until a syntax entity exists for this editor's document; without a parse, Expand
    // Selection has no nodes to grow into.
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(FleetDataKeys.editorEntity, editor)
    val manager = FleetActionManager(WindowManager.instance.createWindow())
    val selections = (1..3).map {
      // The second of the returned pair, when present, is awaited so that the selection is read
      // only after the action has run.
      manager.performActionImpl(context, setOf(CommonTrigger.ExpandSelection)).second?.await()
      model.editor.multiCaret.primaryCaret.selection
    }
    // Traced: "22" (10..12), then the array "[1, 22]" (6..13), then the property "\"a\": [1, 22]"
    // (1..13).
    assertEquals(listOf(TextRange(10, 12), TextRange(6, 13), TextRange(1, 13)), selections)
    // One Shrink step returns to the array's range, the selection before the last expansion.
    manager.performActionImpl(context, setOf(CommonTrigger.ShrinkSelection)).second?.await()
    assertEquals(TextRange(6, 13), model.editor.multiCaret.primaryCaret.selection)
  }

  @Test
  fun `Delete Word Backward deletes back to the word's start and leaves the caret there`() = runBlocking {
    Started.plugins
    // The caret at 5 sits after the "b" of "bar", whose start is offset 4.
    val editor = change { createEditor(shared { createDocument(Text.makeText("foo bar"), writable = true) }, listOf(CaretPosition(5))) }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(FleetDataKeys.editorEntity, editor)
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.DeleteWordBackward)).second?.await()
    // Only "b" (4..5) goes, leaving "foo ar" with the caret at the word's former start, 4.
    assertEquals("foo ar" to 4L, model.editor.document.text.toString() to model.editor.multiCaret.primaryCaret.offset)
  }
}
