/*
 * Renders a tree cell that shows the stored text as multiline code-styled text; the path, options
 * and colors it receives are not used.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

class TextCellFn(private val text: String) : (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
  override fun invoke(scope: RowScope, path: TreePath, opts: TreeItemOpts, colors: ItemCellColors) {
    // UiText takes a NoriaContext, so the row scope is cast to one; a scope that is not one throws
    // ClassCastException.
    UiText(scope as NoriaContext, textStyle = TextStyleKeys.code, textValue = text, paragraphStyle = NoriaParagraphStyle.multiline)
  }
}
