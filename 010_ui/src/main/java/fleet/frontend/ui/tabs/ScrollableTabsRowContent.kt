/*
 * Lays out a tab row: DndTabGroup for the group, then a trailing addToolGapSize spacer when the
 * add-tool button is shown and the style is not Old. TabsBoxContent draws its sticky overlay under
 * the same check, so the gap appears only together with it.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.RowScope
import fleet.frontend.ui.tabs.row.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates

import fleet.compose.theme.components.ScrollTarget
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.layout.TabGroupEntity
import fleet.util.AtomicRef

import noria.ui.components.TabsStyle

internal class ScrollableTabsRowContent(
  private val tabGroup: TabGroupEntity,
  private val tabsDndState: TabsDndState,
  private val alwaysShowCloseButton: MutableState<Boolean>,
  private val isHovered: State<Boolean>,
  private val activeTabScrollTarget: MutableState<ScrollTarget>,
  private val activeTabCoordinatesRef: MutableState<AtomicRef<LayoutCoordinates>>,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    // The flag passed on is true only while alwaysShowCloseButton is set and the row is hovered.
    row.DndTabGroup(
      tabGroup,
      tabsDndState,
      alwaysShowCloseButton.value && isHovered.value,
      activeTabScrollTarget,
      activeTabCoordinatesRef,
    )
    if (showAddToolButton(tabGroup) && IslandsLayoutKeys.tabsStyleKey.current != TabsStyle.Old) {
      row.Spacer(Modifier.width(addToolGapSize))
    }
  }
}
