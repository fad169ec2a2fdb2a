/*
 * Draws one text tree item as a TreeItemDecoration for the given path and options. It uses the
 * tree's default start and end padding and takes its colors from ItemCellColorsFn. Its content is
 * drawn by TextCellFn with the stored text.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemEndPadding
import noria.ui.components.tree.defaultTreeItemStartPadding

class TextTreeItemBoundaryFn(private val treePath: TreePath, private val opts: TreeItemOpts, private val text: String) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    TreeItemDecoration(
      scope,
      path = treePath,
      opts = opts,
      colorsScope = ItemCellColorsFn,
      modifier = Modifier.padding(
        start = scope.defaultTreeItemStartPadding(),
        end = scope.defaultTreeItemEndPadding()
      ),
      content = TextCellFn(text)
    )
  }
}
