/*
 * Box content that renders the given tree model with treeView, so a tree can be passed wherever a
 * BoxScope builder is expected.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.BoxScope
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView

private class TreeViewContent(private val treeModel: TreeModel<Any>) : (BoxScope) -> Unit {
  override fun invoke(scope: BoxScope) {
    scope.treeView(treeModel)
  }
}
