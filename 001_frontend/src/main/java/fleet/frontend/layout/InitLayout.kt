/*
 * Builds the entities for a new window inside a database change scope. createWindow makes the
 * window with its header, a main panel and left, bottom and right split panels, each holding one
 * empty tab group, then adds a default window position. splitPanel sets each tab group's parent to
 * its panel and the panel's parent to the window.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import fleet.dock.connectors.Skeleton
import fleet.frontend.navigation.newNavigationHistoryEntity
import fleet.util.EnumSet
import fleet.util.enumSetOf
import fleet.util.enumSetOfAll
import fleet.util.enumSetOfNone
import kotlinx.collections.immutable.persistentListOf
import noria.windowManagement.api.Size

fun ChangeScope.splitPanel(tabGroups: List<TabGroupEntity>, windowEntity: WindowEntity, availableSplitLayouts: EnumSet<AvailableSplitLayout> = enumSetOfNone(), visible: Boolean = false) =
  new(SplitPanelEntity::class) {
    this.visible = visible
    availableLayouts = availableSplitLayouts
    activeIndex = 0
    // Vertical is chosen whenever allowed: the main panel allows all layouts and starts Vertical,
    // the bottom panel allows only Horizontal, and an empty set falls back to Horizontal.
    splitLayout = when {
      availableSplitLayouts.contains(AvailableSplitLayout.Vertical) -> SplitLayout.Vertical
      else -> SplitLayout.Horizontal
    }
    lastSplitRatio = .5f
    splits = tabGroups
    parent = windowEntity
  }.also {
    // Back-links are set in also, once the panel entity exists.
    tabGroups.forEach { tabGroup ->
      tabGroup.parent = it
    }
  }

fun ChangeScope.createWindow(skeleton: Skeleton? = null, windowIdToReuse: Long? = null, mainPanel: ((WindowEntity) -> SplitPanelEntity?)? = null): WindowEntity {
  val window = new(WindowEntity::class) {
    defaultTitle = "Fleet"
    val window = this
    focused = false
    focusPlace = WindowFocusPlace.MainPanel
    header = new(WindowHeaderEntity::class) {
      parent = window
      activePopup = MainToolbarPopup.None
    }
    this.windowIdToReuse = windowIdToReuse
    this.skeleton = skeleton
    // If the builder is absent or returns null, a visible main panel allowing every layout is
    // created.
    this.mainPanel = mainPanel?.invoke(window) ?: splitPanel(oneEmptyGroup(), window, enumSetOfAll<AvailableSplitLayout>(), visible = true)
    // Must come after the mainPanel assignment because it reads this.mainPanel.
    lastFocusedPanel = this.mainPanel
    leftPanel = splitPanel(oneEmptyGroup(), window, enumSetOf(AvailableSplitLayout.Vertical))
    bottomPanel = splitPanel(oneEmptyGroup(), window, enumSetOf(AvailableSplitLayout.Horizontal))
    rightPanel = splitPanel(oneEmptyGroup(), window, enumSetOf(AvailableSplitLayout.Vertical))

    overlayOrder = fleet.util.bifurcan.List()
    expectingToBeReused = false
    renamingWorkspace = false
  }

  updateLayoutShowCounter(window)

  // Starts at 1280 by 800 with no screen or position set.
  new(WindowPosition::class) {
    this.window = window
    size = Size(width = 1280.0f, height = 800.0f)
    screenRelativePosition = null
    screenId = null
    maximized = false
    fullScreen = false
  }
  return window
}

private fun ChangeScope.oneEmptyGroup(): List<TabGroupEntity> = listOf(
  new(TabGroupEntity::class) {
    history = persistentListOf()
    navigationHistory = newNavigationHistoryEntity()
  }
)
