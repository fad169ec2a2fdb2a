/*
 * Checks that pasting and Enter reindent lines through the language's indenter. A test plugin
 * registers a language parsed as JSON whose indenter counts brackets. perform builds a writable
 * document and an editor in one kernel change, waits until the syntax tree is current, runs one
 * action trigger through the action manager and returns the resulting editor. The JSON and
 * plain-text cases reuse perform with another language id, so the media type stays the nested one
 * while the language differs.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.editor.Editor
import andel.text.Text
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.Indent
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indenter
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
import fleet.language.json.jsonLanguageId
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * Language id used by the plugin's parser and indenter registrations and by perform's default, so
 * all three name the same language.
 */
private val nested = LanguageId("nested-json")

/** A language as its plugin joins: parsed as JSON, each line indented two spaces a bracket left open before it. */
private class NestedJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = NestedJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(nested, jsonParser)
    indenter(nested, object : Indenter {
      override fun indent(offset: Long, root: SyntaxNode, text: Text, path: FileAddress?, settings: TypingSettings, mode: IndentingMode): Indent {
        // Text from the document start up to the start of the line holding offset; the line itself
        // is excluded, so its own brackets never count.
        val before = text.toString().substring(0, text.lineAtCharOffset(offset).fromChar.toInt())
        // The depth is opening minus closing brackets before the line, two spaces each. At offset
        // 13, the blank line of "[\n  [\n    1,\n\n  ]\n]", two '[' and no ']' give four spaces. A
        // negative count makes repeat throw.
        return Indent("  ".repeat(before.count { it == '[' } - before.count { it == ']' }))
      }
    })
  }
}

class ReindentOnPasteTest {
  /** Performs [trigger] on an editor of [text] in the language [languageId], with the caret at [caret]; the editor after. */
  private fun perform(text: String, caret: Long, trigger: CommonTrigger, languageId: LanguageId = nested): Editor = runBlocking {
    Started.plugins
    PluginHost.load(NestedJson())
    val editor = change {
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = languageId, mediaType = MediaType("application", "nested-json")) }
      createEditor(document, listOf(CaretPosition(caret)))
    }
    // Plain text gets no syntax entity, so only other languages wait for it and for an actual
    // tree, and the indenter then runs on a parse of the current text.
    if (languageId != plainTextLanguageId) Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }.ast.getActualAst()
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(FleetDataKeys.editorEntity, editor)
      .put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance)
    // The action may finish asynchronously; awaiting its deferred, when there is one, makes the
    // text read afterwards include the edit.
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(trigger)).second?.await()
    model.editor
  }

  @Test
  fun `pasted lines take the indent the language's indenter gives where they land`() {
    runBlocking { putToClipboard(WindowManager.instance, "2,\n3") }
    val text = "[\n  [\n    1,\n\n  ]\n]"
    // The caret lands at 13, the start of the blank line, and both pasted lines get four spaces,
    // one pair per open bracket.
    assertEquals("[\n  [\n    1,\n    2,\n    3\n  ]\n]", perform(text, text.indexOf("\n\n").toLong() + 1, CommonTrigger.Paste).document.text.toString())
  }

  @Test
  fun `a block pasted into JSON takes the indent of the object or array it lands in, line by line, the brace after it keeps its own`() {
    runBlocking { putToClipboard(WindowManager.instance, "\"b\": [\n  1,\n  2\n]\n") }
    val text = "{\n  \"a\": {\n  }\n}"
    // The caret is at the start of "  }": the key lands at four spaces, the array's items at six
    // and its closing bracket at four, while the object's closing brace stays at two.
    assertEquals("{\n  \"a\": {\n    \"b\": [\n      1,\n      2\n    ]\n  }\n}",
                 perform(text, text.indexOf("  }").toLong(), CommonTrigger.Paste, jsonLanguageId).document.text.toString())
  }

  @Test
  fun `Enter gives the new line the indent the language's indenter gives, the caret after it`() {
    // Caret 7 ends the line "  [1,". The new line starts at 8 and sees two open brackets, so it
    // gets four spaces and the caret ends at 8 + 4 = 12.
    val editor = perform("[\n  [1,\n  2]\n]", 7, CommonTrigger.WrapLine)
    assertEquals("[\n  [1,\n    \n  2]\n]", editor.document.text.toString())
    assertEquals(12L, editor.multiCaret.primaryCaret.offset)
  }

  @Test
  fun `Enter in JSON indents the new line by the tree of the text it broke`() {
    // Caret 11 ends the line with the member "a", so the new line takes the two spaces of the
    // object's members.
    assertEquals("{\n  \"a\": 1,\n  \n}", perform("{\n  \"a\": 1,\n}", 11, CommonTrigger.WrapLine, jsonLanguageId).document.text.toString())
    // Between an object's braces: the closing one goes to a line of its own at the opening line's indent, the caret to the indented line between.
    val editor = perform("{\n  \"a\": {}\n}", 10, CommonTrigger.WrapLine, jsonLanguageId)
    // Caret 10 sits between the braces at 9 and 10. The new line after '{' starts at 11 and takes
    // four spaces, so the caret ends at 15.
    assertEquals("{\n  \"a\": {\n    \n  }\n}" to 15L, editor.document.text.toString() to editor.multiCaret.primaryCaret.offset)
  }

  @Test
  fun `Enter in plain text, which has no syntax tree, gives the new line the indent of the line it broke, the caret after it`() {
    // Caret 7 is between 'a' and 'b'. The new line starts at 8 and copies the four spaces, so the
    // caret ends at 12.
    val editor = perform("x\n    ab", 7, CommonTrigger.WrapLine, plainTextLanguageId)
    assertEquals("x\n    a\n    b", editor.document.text.toString())
    assertEquals(12L, editor.multiCaret.primaryCaret.offset)
  }
}
