/*
 * Renders a tree model of symbol trees by handing it straight to treeView.
 */
package fleet.frontend.navigationBar

import fleet.frontend.lang.SymbolTree

import noria.NoriaContext
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView

private fun NoriaContext.NavigationBarTreeContent(treeModel: TreeModel<SymbolTree>) {
  treeView(treeModel)
}
