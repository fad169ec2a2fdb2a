/*
 * Draws the popup symbol tree for a navigation bar entry, sized by the given width and maximum
 * height. The root symbols come from the current status bar data, and nothing is drawn when there
 * are none. Selecting one tree row launches a saga that navigates to that symbol in the file and
 * then returns focus to the editor, after which the popup is cancelled.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.compose.theme.defaultPopupModifier
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.PanelsStyle
import fleet.frontend.lang.symbols.treeItem
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.saga
import noria.NoriaContext
import noria.memo
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.treeView
import noria.ui.withModifier

internal class NavigationBarPopupContent(
  private val preferredWidth: Dp,
  private val maxHeight: Dp,
  private val data: State<EditorStatusBarData?>,
  private val fileAddress: FileAddress,
  private val requestEditorFocus: () -> Unit,
) : (NoriaContext) -> Unit {
  override fun invoke(noria: NoriaContext) {
    val popupModifier = Modifier
      .width(preferredWidth)
      .heightIn(max = maxHeight)
      .then(noria.defaultPopupModifier)

    // rootSymbols runs inside memo rather than directly on each invocation.
    val root = noria.memo { rootSymbols(data.value) }
    val window = noria.getCurrent(LocalWindowEntity)
    // With no root symbols, the function returns before building the tree, so the popup has no
    // tree content.
    if(root == null) return

    val rootItem = treeItem(root, true)
    val pluginScope = noria.getCurrent(LocalPluginScope)
    // Rounded panels get rounded tree rows
    val cornerRadius = when (IslandsLayoutKeys.panelsStyleKey.current) {
      PanelsStyle.Rectangular -> 0.dp
      PanelsStyle.Rounded -> 6.dp
    }
    // showRoot = false hides the root item, so its children appear as top-level rows.
    val treeModel = noria.treeModel(rootItem, TreeViewOptions(showRoot = false, cornerRadius = cornerRadius), onSelect = { confirmedSymbols ->
      val item = confirmedSymbols.singleOrNull()?.item
      (item?.nameRange?.start ?: item?.range?.start)?.let { offset ->
        pluginScope.saga {
          navigate(fileAddress, offset.toInt(), ShowOpts(window = window))
          requestEditorFocus()
        }
        // Cancel is performed only when an offset was found, closing the popup after navigation
        // has been requested.
        performAction(actionContext, CommonTrigger.Cancel)
      }
      Propagate.STOP
    })
    noria.withModifier(popupModifier) { treeView(treeModel) }
  }
}
