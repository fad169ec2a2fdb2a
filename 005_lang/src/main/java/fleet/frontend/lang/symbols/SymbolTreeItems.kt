package fleet.frontend.lang.symbols

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.DocumentEntity
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.SymbolTree
import fleet.frontend.lang.syntaxes
import fleet.compose.theme.components.Icon
import noria.ui.components.Text
import noria.ui.components.tree.TreeItem

/**
 * For each syntax tree of [document] (its adjusted AST), how the nodes under its root find their
 * presentable aspect: by the root's own language, else by [languageId]. Roots of languages with no
 * presentable aspects are left out.
 */
fun nodeToAspect(document: DocumentEntity, languageId: LanguageId?): Map<SyntaxNode, (SyntaxNode) -> PresentableNodeAspect?> =
  document.syntaxes.orEmpty()
    .mapNotNull { it.astAdjusted }
    .mapNotNull { ast ->
      val root = ast.root()
      val language = root.language as? LanguageId ?: languageId
      language?.nodeToAspect(ast)?.let { root to it }
    }
    .toMap()

/**
 * The tree item of [symbol] and, below it, of the symbols it holds: the icon and name of each;
 * [expanded] opens this item.
 */
fun treeItem(symbol: SymbolTree, expanded: Boolean): TreeItem<SymbolTree> =
  TreeItem(
    key = symbol.node ?: symbol.range,
    value = symbol,
    item = symbol,
    hasChildren = symbol.children.isNotEmpty(),
    children = { symbol.children.map { treeItem(it, false) } },
    expanded = expanded,
    textToMatch = symbol.name,
    renderFn = { _, _ ->
      val node = symbol.node
      if (node != null) symbol.aspect?.let { Icon(key = it.icon(node)) }
      Text(symbol.name)
    },
  )
