/*
 * Collects a file's declarations by walking the document's syntax trees, keeping for each one how
 * many declarations enclose it. GotoFileSymbolProvider offers that list to the goto panel. Its
 * search re-reads the list whenever the database query changes, so the list follows edits to the
 * file. Confirming an item moves the editor's caret to the item's navigation offset. The editor is
 * fixed when the provider is created, and it is checked for existence on every search and on every
 * confirm.
 */
package fleet.frontend.lang.symbols

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.frontend.actions.getLastEditorEntity
import fleet.frontend.editor.navigate
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.aspects.IJNodeAspect
import fleet.frontend.lang.icon
import fleet.frontend.lang.name
import fleet.frontend.lang.navigationOffset
import fleet.frontend.lang.presentation
import fleet.frontend.localPluginScope
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.kernel.plugins.PluginScope
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.ThemeKey
import noria.model.Trigger

/** A declaration of the file: a presentable node, how deep it sits among the file's declarations. */
data class FileSymbolItem(val symbol: IJNodeAspect<PresentableNodeAspect>, val name: String, val depth: Int)

/**
 * The file's structure: every node of the document's syntax trees whose presentable aspect (as the
 * document's language finds it, see nodeToAspect) marks it as a file structure element, in text order.
 */
internal fun fileSymbols(editor: EditorEntity): List<FileSymbolItem> {
  /**
   * Filled in pre-order by visit; parents are added before their children.
   */
  val result = ArrayList<FileSymbolItem>()
  /**
   * The depth grows only below a file structure element; other nodes pass their depth on
   * unchanged. For example, a class gets depth 0, and a method inside a plain block of that class
   * gets depth 1.
   */
  fun visit(node: SyntaxNode, depth: Int, aspectOf: (SyntaxNode) -> PresentableNodeAspect?) {
    val aspect = aspectOf(node)
    var childDepth = depth
    if (aspect != null && aspect.isFileStructureElement(node)) {
      val symbol = IJNodeAspect(node, aspect)
      // A symbol without a name is shown by the first 50 chars of its text.
      result.add(FileSymbolItem(symbol, symbol.name() ?: node.text.take(50), depth))
      childDepth = depth + 1
    }
    for (child in node.children()) visit(child, childDepth, aspectOf)
  }
  /**
   * Each root is walked with its own aspect lookup, starting again at depth 0.
   */
  nodeToAspect(editor.document, editor.document.languageId).forEach { (root, aspectOf) -> visit(root, 0, aspectOf) }
  /**
   * Sorting merges the items of several roots into text order. sortedBy is stable, so a parent and
   * its first child that start at the same offset keep pre-order, and the parent stays first.
   */
  return result.sortedBy { it.symbol.node.startOffset }
}

/**
 * Lists the declarations of the file in the last editor; confirming one moves the caret to its
 * name.
 */
internal class GotoFileSymbolProvider(
  private val editor: EditorEntity?,
  private val pluginScope: PluginScope,
) : GotoProviderWithSimpleList<FileSymbolItem>() {
  /**
   * The search results are a flow that keeps updating, not a single answer.
   */
  override val reactive: Boolean
    get() = true

  companion object : GotoProviderFactory<GotoProviderWithListResult<FileSymbolItem>> {
    override val name: String
      get() = "Symbol in File"

    override val plaqueText: String
      get() = "Symbols"

    override val trigger: Trigger
      get() = CommonTrigger.ShowGotoFileSymbols

    override val useSelectionForInitialQuery: Boolean
      get() = false

    override val ReadScope.placeholderText: String
      get() = "Go to symbol in file"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoFileSymbolProvider =
      GotoFileSymbolProvider(getLastEditorEntity(actionContext), localPluginScope.current)
  }

  override fun emptyText(): String = "No symbols found"

  /**
   * Two spaces per level of nesting, so a depth-2 item gets four leading spaces.
   */
  override fun itemName(item: FileSymbolItem): String = "  ".repeat(item.depth) + item.name

  override fun synonyms(item: FileSymbolItem): List<String> = listOf(item.name)

  override fun itemIcon(item: FileSymbolItem): ThemeKey<String>? = item.symbol.icon()

  /**
   * The presentation is shown as tail text only when it adds something beyond the name.
   */
  override fun tailText(item: FileSymbolItem): String? = item.symbol.presentation()?.takeIf { it != item.name }

  /**
   * An editor that was closed, or one that was never found, gives an empty list rather than
   * failing.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<FileSymbolItem>> =
    queryAsFlow { editor?.takeIf { it.exists() }?.let { fileSymbols(it) } ?: emptyList() }.map { symbols ->
      GotoProviderWithListResult(symbols, queryText, null)
    }

  /**
   * The editor is checked again inside the change, because it may have gone away after the list
   * was shown.
   */
  override fun onConfirm(actionContext: ActionContext, confirmedItem: FileSymbolItem) {
    pluginScope.changeAsync {
      if (editor != null && editor.exists()) editor.navigate(this, confirmedItem.symbol.navigationOffset())
    }
  }
}
