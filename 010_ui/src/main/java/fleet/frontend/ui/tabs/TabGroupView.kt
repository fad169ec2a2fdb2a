package fleet.frontend.ui.tabs

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.LocalPluginScope
import fleet.frontend.TabHeaderRendererEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.layout.tabs
import fleet.frontend.layout.window
import fleet.frontend.ui.layout.window.DndTabParentEntityKey
import fleet.compose.theme.components.ScrollTarget
import fleet.frontend.renderEntity
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import fleet.util.AtomicRef
import noria.NoriaContext
import noria.SimpleStateCell
import noria.scope
import noria.ui.UiLayout
import noria.ui.WithNoriaContext
import noria.ui.components.DnDRoot
import noria.ui.components.LocalDnD
import noria.ui.composeContent
import noria.model.Propagate
import noria.ui.components.mouseInput
import noria.ui.events.HandlerScope

/**
 * Draws a tab group: its tab row ([TabsBoxContent]: the header of each of its tabs, through the header renderer
 * registered for the tab's class), then its active tab, or [TabGroupEmptyTabsPlaceholder] while it has none; drawn anew
 * when a change adds, removes or activates a tab.
 */
internal fun NoriaContext.tabGroup(entity: TabGroupEntity) = composeContent(Modifier, UiLayout.Column) {
  val tabsAndActive by produceState(entity.tabs to entity.active, entity) {
    query { if (entity.exists()) entity.tabs to entity.active else null }.asValuesFlow().collect { if (it != null) value = it }
  }
  val tabsDndState = remember { TabsDndState(SimpleStateCell(null), SimpleStateCell(null), AtomicRef(false)) }
  val alwaysShowCloseButton = remember { mutableStateOf(false) }
  val rowInteractions = remember { MutableInteractionSource() }
  val isHovered = rowInteractions.collectIsHoveredAsState()
  val activeTabScrollTarget = remember { mutableStateOf(ScrollTarget()) }
  val activeTabCoordinatesRef = remember { mutableStateOf(AtomicRef<LayoutCoordinates>()) }
  val focusRequester = remember { FocusRequester() }
  val rowScroll = rememberScrollState()
  val dragParent = (LocalDnD.current.value as? DnDRoot.Drag)?.data?.get(DndTabParentEntityKey)
  // The split whose last tab closed closes with it; a new split, empty until its tab comes, stays.
  val pluginScope = LocalPluginScope.current
  val hadTabs = remember { mutableStateOf(false) }
  LaunchedEffect(tabsAndActive.first.isEmpty()) {
    if (tabsAndActive.first.isNotEmpty()) hadTabs.value = true
    else if (hadTabs.value) pluginScope.changeAsync { if (entity.exists()) CloseEmptyTabGroupSplit(this, entity) }
  }
  // Drawn in a context of its own, anew for each set of tabs and active tab.
  key(tabsAndActive) {
    WithNoriaContext {
      // The tab row scrolls when its tabs overflow it; a press on it shows the group with the focus.
      val press = entity.window()?.let { window ->
        Modifier.mouseInput(onPress = { TabGroupPanelClickHandler(pluginScope, entity, window)(HandlerScope(actionContext), it) }, propagate = Propagate.CONTINUE)
      } ?: Modifier
      Box(this, press.hoverable(rowInteractions).horizontalScroll(rowScroll)) {
        TabsBoxContent(entity, tabsDndState, alwaysShowCloseButton, isHovered, activeTabScrollTarget, activeTabCoordinatesRef)(this)
      }
      // The active tab is drawn with its tab entity as focus data (what Close Tab, Ctrl+W, closes).
      tabsAndActive.second?.let { TabGroupTabModifier(it)(this) }
        ?: entity.window()?.let { TabGroupEmptyTabsPlaceholder(entity, it, dragParent, focusRequester)(this) }
    }
  }
}

/**
 * One tab of [tabGroup]'s row, drawn by the header renderer of the tab's class with [modifier]: active when it is the
 * group's active tab, a preview when it is the group's preview. ([alwaysShowCloseButton] is the row's: the headers here
 * draw their close button themselves.)
 */
internal fun NoriaContext.renderTabItem(tabGroup: TabGroupEntity, tab: TabEntity, modifier: Modifier, @Suppress("UNUSED_PARAMETER") alwaysShowCloseButton: Boolean) {
  group(modifier, UiLayout.Box) {
    lookupOne(TabHeaderRendererEntity::kClass, tab.entityClass)?.renderer
      ?.invoke(this, tab, ViewHeaderState(active = tab == tabGroup.active, hovered = false), tab == tabGroup.preview)
  }
}
