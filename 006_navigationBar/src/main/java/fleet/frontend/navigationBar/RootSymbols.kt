package fleet.frontend.navigationBar

import fleet.frontend.lang.SymbolTree
import fleet.frontend.lang.symbolTree
import fleet.frontend.lang.symbols.nodeToAspect
import fleet.frontend.lang.syntaxes
import fleet.frontend.ui.editor.EditorStatusBarData

/**
 * The symbol tree of the document the status bar [data] shows (its adjusted syntax trees, with the aspects of their
 * nodes); null without an editor, or when the language gives its nodes no aspects.
 */
internal fun rootSymbols(data: EditorStatusBarData?): SymbolTree? {
  val document = data?.editor?.document ?: return null
  val asts = document.syntaxes?.mapNotNull { it.astAdjusted } ?: return null
  val aspects = nodeToAspect(document, data.language)
  return if (aspects.isNotEmpty()) symbolTree(asts.map { it.root() }, aspects) else null
}
