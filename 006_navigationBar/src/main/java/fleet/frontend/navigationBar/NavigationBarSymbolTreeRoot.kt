/*
 * Derives the symbol tree for the editor held in the status bar data, combining the root of each
 * adjusted syntax tree with the document's node-to-aspect map for its language.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.State

import fleet.frontend.lang.SymbolTree
import fleet.frontend.lang.getSyntaxes
import fleet.frontend.lang.symbolTree
import fleet.frontend.lang.symbols.nodeToAspect
import fleet.frontend.ui.editor.EditorStatusBarData

import noria.NoriaContext

private fun NoriaContext.symbolTreeRoot(data: State<EditorStatusBarData>): SymbolTree? {
  val statusBarData = data.value
  val languageId = statusBarData.language
  val editor = statusBarData.editor
  // Builds the symbol tree from the document's adjusted ASTs and their node aspects
  val ast = editor?.document?.let { document -> getSyntaxes(document) }?.mapNotNull { it.astAdjusted }
  val fileNodeToAspect = statusBarData.editor?.document?.let { document ->
    nodeToAspect(document, languageId)
  }
  // The result is null when there is no editor or document, or when the aspect map is empty.
  // Syntaxes without an adjusted AST are dropped, so the tree may be built from an empty list.
  return if (!fileNodeToAspect.isNullOrEmpty() && ast != null) {
    symbolTree(ast.map { it.root() }, fileNodeToAspect)
  }
  else {
    null
  }
}
