/*
 * Tests Go to Symbol in File on a language that the DeclaredJson plugin defines. The plugin parses
 * "declared-json" documents with the JSON parser and registers a presentable aspect for JSON
 * properties that names each one by its first child, the key. The test loads the plugin and opens
 * an editor on a document in that language. It waits for the document's syntax tree, then runs
 * ShowGotoFileSymbols into a fresh window. It builds the panel's provider in a one-frame
 * composition, checks the listed names, and confirms the last item to move the caret.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import androidx.compose.ui.ImageComposeScene
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.parser
import fleet.frontend.lang.symbols.FileSymbolItem
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.frontend.ui.gotoPanel.results
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.ThemeKey
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The document's language id has to match this id, so that the parser registered in
 * DeclaredJson.load is the one used.
 */
private val declaredJson = LanguageId("declared-json")

/** A language as its plugin joins: parsed as JSON, whose properties are declarations named by their keys. */
private class DeclaredJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = DeclaredJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(declaredJson, jsonParser)
    nodeAspects {
      register(NodeAspectKey(PresentableNodeAspect.Id, JsonElementTypes.PROPERTY)) {
        object : PresentableNodeAspect {
          /**
           * The first child of a PROPERTY node is its key, so each item is named by the key
           * together with its quotes, for example "a".
           */
          override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
          override fun presentation(node: SyntaxNode): String? = null
          override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
        }
      }
    }
  }
}

class GotoFileSymbolTest {
  @Test
  fun `Go to Symbol in File lists the editor's declarations by depth and moves the caret to the one confirmed`() = runBlocking {
    Started.plugins
    PluginHost.load(DeclaredJson())
    // The declarations are "a" at offset 1, "b" nested inside it at 7, and "c" at 16.
    val text = "{\"a\": {\"b\": 1}, \"c\": 2}"
    val editor = change {
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = declaredJson, mediaType = MediaType("application", "declared-json")) }
      createEditor(document, listOf(CaretPosition(0)))
    }
    // Waits for the document's syntax entity and forces its actual AST, so the provider has
    // declarations to list.
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }.ast.getActualAst()
    val window = change { createWindow().apply { initialized = true } }
    try {
      val context = ActionContext().put(FleetDataKeys.window, window).put(FleetDataKeys.lastEditorEntity, editor)
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.ShowGotoFileSymbols)).second?.await()
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      // The provider can only be created inside a composition, so the scene is rendered once to
      // capture it and then closed.
      ImageComposeScene(200, 200) {
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      @Suppress("UNCHECKED_CAST")
      val symbols = provider as GotoProviderWithSimpleList<FileSymbolItem>
      val items = (symbols as GotoProvider<GotoProviderWithListResult<FileSymbolItem>>).results("", emptyMap(), 100).first().items
      // Items come in document order, and the nested "b" is indented by two spaces for its depth.
      assertEquals(listOf("\"a\"", "  \"b\"", "\"c\""), items.map { symbols.itemName(it) })
      symbols.onConfirm(panel.actionContext!!, items.last())
      // Confirming "c" moves the primary caret to text.indexOf("\"c\""), which is 16. The poll
      // waits because the move happens after onConfirm returns.
      Started.awaitValue { true.takeIf { editor.multiCaret.primaryCaret.offset == text.indexOf("\"c\"").toLong() } }
    }
    finally {
      deleteWindow(window)
    }
    // The explicit Unit makes runBlocking return Unit rather than the try expression's value.
    Unit
  }
}
