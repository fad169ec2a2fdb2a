package fleet.frontend.ui.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.components.ScrollTarget
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.tabs
import fleet.util.AtomicRef
import noria.NoriaContext
import noria.ui.compose

/**
 * The tabs of [tabGroup] along this row: each tab's header drawn by [DragTabItemRenderer], which keeps the tab's
 * coordinates and, for the active tab, makes them and its scroll target the active ones ([activeTabCoordinatesRef],
 * [activeTabScrollTarget]); clicking a tab makes it the group's active one ([ActivateTabGroupTabHandler]). The close
 * buttons show always when [alwaysShowCloseButton]; the active tab is brought into the row's view. (The row's scope is a rendering context.)
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun RowScope.DndTabGroup(
  tabGroup: TabGroupEntity,
  tabsDndState: TabsDndState,
  alwaysShowCloseButton: Boolean,
  activeTabScrollTarget: MutableState<ScrollTarget>,
  activeTabCoordinatesRef: MutableState<AtomicRef<LayoutCoordinates>>,
) = (this as NoriaContext).compose {
  val active = tabGroup.active
  val context = this@DndTabGroup as NoriaContext
  val activate = ActivateTabGroupTabHandler(LocalPluginScope.current, tabGroup)
  for (tab in tabGroup.tabs.filterIsInstance<TabEntity>()) {
    key(tab.eid) {
      val tabCoordinatesRef = remember { AtomicRef<LayoutCoordinates?>(null) }
      // The active tab is scrolled into the row's view (the row scrolls when its tabs overflow it), once the row is laid out.
      val inView = remember { BringIntoViewRequester() }
      if (tab == active) LaunchedEffect(Unit) { withFrameNanos {}; inView.bringIntoView() }
      // A click activates the tab and leaves the focus to the group (a clickable takes it on a click where it can).
      Box(context, Modifier.bringIntoViewRequester(inView).nonFocusable().clickable { activate(context, tab.eid) }) {
        DragTabItemRenderer(this, tabGroup, tab, tabCoordinatesRef, alwaysShowCloseButton, tab == active,
                            activeTabCoordinatesRef as MutableState<AtomicRef<LayoutCoordinates?>>,
                            activeTabScrollTarget as MutableState<ScrollTarget?>)(ScrollTarget(tab))
      }
    }
  }
}

/** The tab row's [content] in a Row drawn in this box (the box's scope is a rendering context). */
internal fun BoxScope.Row(content: ScrollableTabsRowContent) = Row(this as NoriaContext, content = content)

/** The add-tool button's [content] in a Box with [modifier], drawn in this box. */
internal fun BoxScope.Box(modifier: Modifier, content: StickyAddToolBoxContent) =
  (this as NoriaContext).compose { Box(this@Box as NoriaContext, modifier) { content(this) } }
