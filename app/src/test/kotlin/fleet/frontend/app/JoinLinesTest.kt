/*
 * Tests Join Lines on a comment-aware language added for the test. A plugin registers the JSON
 * parser for its language id, marks JSON line comments as comment nodes and gives "//" as the line
 * comment prefix. The test loads that plugin, opens a document in that language and waits for its
 * syntax tree. It then runs the JoinLines trigger twice through the action manager and checks the
 * text after each run.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.ast.CommentNodeAspect
import fleet.com.intellij.json.JsonElementTypes
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.commenter
import fleet.frontend.lang.commenter.CodeDocumentationAwareCommenter
import fleet.frontend.lang.nodeAspects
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

private val commentedJson = LanguageId("commented-json")

/** A language as its plugin joins: parsed as JSON, whose `//` line comments are comments. */
private class CommentedJson : Plugin<Unit> {
  // The companion object is the plugin's key, and [key] returns it.
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = CommentedJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(commentedJson, jsonParser)
    // Line comment nodes of the JSON tree get the comment aspect, which marks "// two" as a
    // comment line.
    nodeAspects { register(NodeAspectKey(CommentNodeAspect.Id, JsonElementTypes.LINE_COMMENT)) { object : CommentNodeAspect {} } }
    commenter(commentedJson, object : CodeDocumentationAwareCommenter {
      override val lineCommentPrefix = "//"
      override val blockCommentPrefix = "/*"
      override val blockCommentSuffix = "*/"
      override val documentationCommentPrefix = null
      override val documentationCommentLinePrefix = null
      override val documentationCommentSuffix = null
    })
  }
}

class JoinLinesTest {
  @Test
  fun `Join Lines joins the caret's line with the next, dropping the comment prefix of a comment line joined to another`() = runBlocking {
    Started.plugins
    PluginHost.load(CommentedJson())
    val text = "[1, // one\n    // two\n  2]"
    val editor = change {
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = commentedJson, mediaType = MediaType("application", "commented-json")) }
      createEditor(document, listOf(CaretPosition(0)))
    }
    // getActualAst waits for the parse, so the comment nodes are known before the first join.
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }.ast.getActualAst()
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    val context = ActionContext().put(CommonDataKeys.editorModel, model).put(FleetDataKeys.editorEntity, editor)
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    // First join: the next line "    // two" loses its indentation and its "//", which gives "[1,
    // // one two".
    actions.performActionImpl(context, setOf(CommonTrigger.JoinLines)).second?.await()
    assertEquals("[1, // one two\n  2]", model.editor.document.text.toString())
    actions.performActionImpl(context, setOf(CommonTrigger.JoinLines)).second?.await()
    // Second join: "  2]" is not a comment, so only its indentation is dropped.
    assertEquals("[1, // one two 2]", model.editor.document.text.toString())
  }
}
