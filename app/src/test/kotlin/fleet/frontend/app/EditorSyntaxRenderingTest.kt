/*
 * Checks what the editor view takes from a document's syntax. A test plugin gives the jsonc
 * language the JSON parser, a highlighter for string and number nodes and folding for arrays.
 * rendered opens an editor on such a document, waits for its parsed tree and runs syntaxEditorData
 * inside one frame of a scene. The tests check the returned highlighter and foldable regions
 * against offsets worked out by hand.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.use
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.SyntaxEditorData
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.syntaxEditorData
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.nodeHighlighter
import fleet.frontend.lang.parser
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.runBlocking
import noria.NoriaContextImpl
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.TextAttributesKey
import kotlin.test.Test
import kotlin.test.assertEquals

private val jsonc = LanguageId("jsonc")
private val stringKey = TextAttributesKey("string")
private val numberKey = TextAttributesKey("number")

/** A language as its plugin joins: parsed as JSON, its strings and numbers colored, its arrays folding. */
private class ColoredJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = ColoredJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(jsonc, jsonParser)
    // Colour keys are chosen by node type; null leaves all other nodes uncoloured.
    nodeHighlighter(jsonc) { node ->
      when (node.type) {
        JsonElementTypes.STRING_LITERAL -> stringKey
        JsonElementTypes.NUMBER_LITERAL -> numberKey
        else -> null
      }
    }
    nodeAspects {
      register(NodeAspectKey(FoldableNodeAspect.Id, JsonElementTypes.ARRAY)) {
        object : FoldableNodeAspect {
          /**
           * The fold range lies inside the brackets, from one past the array's start to one before
           * its end.
           */
          override fun foldableRegions(node: SyntaxNode): List<TextRange> = listOf(TextRange(node.startOffset + 1, node.endOffset - 1))
        }
      }
    }
  }
}

class EditorSyntaxRenderingTest {
  /** What the editor view of an editor of [text] gets from its document's syntax when it renders. */
  private fun rendered(text: String): SyntaxEditorData = runBlocking {
    Started.plugins
    PluginHost.load(ColoredJson())
    val editor = change {
      // The language id selects the plugin's parser and highlighter for this document.
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = jsonc, mediaType = MediaType("application", "jsonc")) }
      createEditor(document, listOf(CaretPosition(0)))
    }
    // The tree is awaited before rendering, so the data read below comes from a parsed document.
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }.ast.getActualAst()
    var data = SyntaxEditorData.empty
    // syntaxEditorData runs inside the scene's content; one frame is rendered to run it, and use
    // closes the scene afterwards.
    ImageComposeScene(100, 100, content = { data = NoriaContextImpl(null).syntaxEditorData(editor) }).use { it.render() }
    data
  }

  @Test
  fun `the editor colors its text with the node highlighters of the document's language`() {
    val text = "{\"a\": [1, \"b\"]}"
    @Suppress("UNCHECKED_CAST")
    val highlighter = rendered(text).closedSyntaxHighlighter as ClosedSyntaxHighlighter<Any?>
    // Highlights the whole text starting from the highlighter's initial state; the first element
    // of the result is the list of spans.
    val spans = highlighter.highlightRange(highlighter.init(), Text.makeText(text).view(), TextRange(0, text.length.toLong())).first
    // In {"a": [1, "b"]} the key "a" spans 1 to 4, the 1 spans 7 to 8 and "b" spans 10 to 13; the
    // key is a string literal too, so it gets the string key.
    assertEquals(listOf(TextRange(1, 4) to stringKey, TextRange(7, 8) to numberKey, TextRange(10, 13) to stringKey),
                 spans.map { TextRange(it.from, it.to) to it.data }.sortedBy { it.first.start })
  }

  @Test
  fun `the editor's foldable regions are the fold ranges of the document's foldable nodes`() {
    val regions = rendered("[1, [2, 3]]").foldableRegions!!
    // In [1, [2, 3]] the outer array spans 0 to 11 and folds from 1 to 10; the inner array spans 4
    // to 10 and folds from 5 to 9.
    assertEquals(listOf(TextRange(1, 10), TextRange(5, 9)), regions.asIterable().map { TextRange(it.from, it.to) }.sortedBy { it.start })
  }
}
