/*
 * Fills the tab strip box with a Row of tabs from ScrollableTabsRowContent. If the add-tool button
 * is shown and the style is not Old, it also adds a second Box stacked above the row that holds
 * the sticky add-tool button. All constructor arguments go unchanged to the row, and only tabGroup
 * also reaches the overlay.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates

import fleet.compose.theme.components.ScrollTarget
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.layout.TabGroupEntity
import fleet.util.AtomicRef

import noria.ui.components.TabsStyle

internal class TabsBoxContent(
  private val tabGroup: TabGroupEntity,
  private val tabsDndState: TabsDndState,
  private val alwaysShowCloseButton: MutableState<Boolean>,
  private val isHovered: State<Boolean>,
  private val activeTabScrollTarget: MutableState<ScrollTarget>,
  private val activeTabCoordinatesRef: MutableState<AtomicRef<LayoutCoordinates>>,
) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    box.Row(
      content = ScrollableTabsRowContent(
        tabGroup = tabGroup,
        tabsDndState = tabsDndState,
        alwaysShowCloseButton = alwaysShowCloseButton,
        isHovered = isHovered,
        activeTabScrollTarget = activeTabScrollTarget,
        activeTabCoordinatesRef = activeTabCoordinatesRef,
      ),
    )
    if (showAddToolButton(tabGroup) && IslandsLayoutKeys.tabsStyleKey.current != TabsStyle.Old) {
      // matchParentSize is a BoxScope modifier, hence with(box); it sizes the overlay to the box
      // without affecting the box's own measured size.
      box.Box(
        modifier = with(box) { Modifier.matchParentSize() },
        content = StickyAddToolBoxContent(tabGroup),
      )
    }
  }
}
