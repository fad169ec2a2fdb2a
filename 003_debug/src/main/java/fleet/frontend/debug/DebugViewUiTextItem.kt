/*
 * A tree item renderer that draws a fixed string as UiText; the path and options are ignored.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class DebugViewUiTextItem(
  val text: String,
) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    // The enter and exit calls bracket the UiText call and must stay paired.
    Runtime.enterScope(scope, 373)
    scope.UiText(text)
    Runtime.exitScope(scope)
  }
}
