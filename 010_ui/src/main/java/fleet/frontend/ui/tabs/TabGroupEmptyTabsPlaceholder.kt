/*
 * Renders a tab group that has no tabs. Editor empty-state content or a shortcuts table appears
 * only under the main-panel condition; every other case gets an empty focus target.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import fleet.compose.foundation.placeholderFocusTarget
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.layout.EditorEmptyState
import fleet.frontend.ui.layout.shortcutsTable
import noria.NoriaContext
import noria.ui.withModifier

internal class TabGroupEmptyTabsPlaceholder(
  private val tabGroup: TabGroupEntity,
  private val window: WindowEntity,
  private val currentDragParent: LayoutEntity?,
  private val focusRequester: FocusRequester,
) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    // Empty-state content only for a main-panel group that is not being dragged; otherwise just a focus target
    if (tabGroup.parent == window.mainPanel && window.mainPanel.splits.size != 2 && currentDragParent != tabGroup) {
      // The editorEmptyState layout key chooses between the EditorEmptyState view and the
      // shortcuts table.
      if (IslandsLayoutKeys.editorEmptyState.current) {
        scope.EditorEmptyState(tabGroup)
      }
      else {
        scope.shortcutsTable()
      }
    }
    else {
      // The focus target's lambda returns focusRequester, so focus can still reach this group even
      // though the content block is empty.
      scope.withModifier(modifier = Modifier.placeholderFocusTarget { focusRequester }) {}
    }
  }
}
