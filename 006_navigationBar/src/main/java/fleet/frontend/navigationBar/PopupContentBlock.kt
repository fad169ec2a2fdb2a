/*
 * Renders the navigation bar popup for one popup type, either as a menu of workspace tree actions
 * or as a file tree. Both are sized to the preferred width and capped at the maximum height.
 * Action context is collected from the popup's collector on each composition and passed to every
 * menu item group.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.defaultPopupModifier
import fleet.frontend.filetree.WorkspaceTreeActions
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.ui.editor.EditorStatusBarData
import kotlin.Unit
import noria.NoriaContext
import noria.ui.withModifier

internal class PopupContentBlock(
  private val popupActionContextCollector: ActionContextCollector,
  private val menuType: NavigationBarPopupType,
  private val entry: FSEntry?,
  private val preferredWidth: Dp,
  private val maxHeight: Dp,
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    val actionContext = popupActionContextCollector.collectActionContext()
    // Any other popup type, including None, renders nothing.
    when (menuType) {
      NavigationBarPopupType.ContextMenu -> {
        // Four item groups are joined with separators in the order new, open, modify, then
        // copy/paste. The open group contributes items only when an entry is given.
        withModifier.Menu(
          WorkspaceTreeActions.newContextMenuItems(withModifier, actionContext) + MenuItem.Separator + (entry?.let { entry ->
            WorkspaceTreeActions.openContextMenuItems(withModifier, entry, actionContext)
          } ?: emptyList()) + MenuItem.Separator + WorkspaceTreeActions.modificationContextMenuItems(
            withModifier,
            false,
            actionContext) + MenuItem.Separator + WorkspaceTreeActions.copyPasteContextMenuItems(
            withModifier,
            actionContext),
          modifier = Modifier
            .width(preferredWidth)
            .heightIn(max = maxHeight)
        )
      }
      // The tree variant layers the default popup styling over the size limits and delegates the
      // drawing to FileTreeBlock.
      NavigationBarPopupType.Tree -> {
        withModifier.withModifier(
          Modifier.width(preferredWidth).heightIn(max = maxHeight)
            .then(withModifier.defaultPopupModifier)
        ) { FileTreeBlock(entry, data, requestEditorFocus)(this) }
      }
      else -> {}
    }
  }
}
