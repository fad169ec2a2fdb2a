/*
 * Renders a split panel entity as a split view and contributes the split-related actions that act
 * on such panels. The composable keeps split sizes in local state built from the entity, and each
 * update goes to that state first and is then sent to the entity through an async plugin change.
 * The body is wrapped so tab groups can be dropped onto the panel. Unsplit merges the last split
 * into the first, and the recursive variant does this from the innermost panels outward. The
 * island helpers derive splitter width, hit-box tolerance and panel shape from the current layout
 * keys.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.PanelsStyle
import fleet.frontend.SplitterWidth
import fleet.frontend.localPluginScope
import fleet.frontend.entityRenderer
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.actions.actions
import fleet.frontend.actions.intentCallback
import fleet.frontend.actions.intentDynamic
import fleet.frontend.layout.AvailableSplitLayout
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.addTab
import fleet.frontend.layout.closeSplit
import fleet.frontend.layout.tabs
import fleet.frontend.layout.windowPanel
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.currentLocation
import fleet.frontend.navigation.findExistingView
import fleet.frontend.ui.tabs.dndSplitTabGroupDroppable
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.model.buildAction
import noria.remember
import noria.state
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.SplitViewOptions
import noria.ui.components.split.animatedSplitViewOptions

@Composable
internal fun NoriaContext.splitPanel(
  splitPanelEntity: SplitPanelEntity
) {
  val pluginScope = localPluginScope.current
  val localState = state {
    SplitPanelLocalStateInit(splitPanelEntity)()
  }

  // Reads the local split state and writes every update back to the entity
  val mainSplitsState = remember(Unit) {
    // Keyed on Unit, so the same cell object, with the localState and pluginScope it captured, is
    // reused on each recomposition.
    object : StateCell<SplitState> {
      override fun ReadScope.read(): SplitState {
        return read(localState)
      }

      override fun update(f: (SplitState) -> SplitState) {
        localState.update(f)
        // The local update runs first so the view sees the new sizes at once; the entity write is
        // asynchronous and is given the state cell rather than the new value.
        pluginScope.changeAsync(SplitPanelMainSplitsUpdate(splitPanelEntity, localState))
      }
    }
  }

  val splitDirection = when(splitPanelEntity.splitLayout) {
    SplitLayout.Horizontal -> SplitDirection.HORIZONTAL
    SplitLayout.Vertical -> SplitDirection.VERTICAL
  }

  dndSplitTabGroupDroppable(splitPanelEntity) {
    SplitPanelBody(splitPanelEntity, splitDirection, mainSplitsState, pluginScope)(this)
  }
}

/**
 * Descends through the last child of each nested panel until it reaches a tab group. For a panel
 * [A, panel[B, C]], where C is a tab group, the result is C. Any non-tab-group is cast to
 * SplitPanelEntity, and a panel with no splits makes last() throw.
 */
private fun findLastTabGroup(parentSplitPanel: LayoutEntity): TabGroupEntity {
  if (parentSplitPanel is TabGroupEntity) {
    return parentSplitPanel
  } else {
    val splitPanel = parentSplitPanel as SplitPanelEntity

    val lastSplit = splitPanel.splits.last()
    return if (lastSplit is TabGroupEntity) {
      lastSplit
    } else {
      findLastTabGroup(lastSplit)
    }
  }
}

private fun unsplitAction(
  pluginScope: PluginScope
): Action =
  buildAction(FleetActionIds.Unsplit.id,
    title = "Unsplit",
  ){
    // Reads window, split panel and tab from the action context and hands them, with the plugin
    // scope, to UnsplitActionIntent.
    val window = required(FleetDataKeys.window)
    val splitPanel = required(FleetDataKeys.splitPanelEntity)
    val tabEntity = required(FleetDataKeys.tabEntity)

    intentDynamic(UnsplitActionIntent(splitPanel, window, tabEntity, pluginScope))
  }

// Moves the view tabs of the last split into the last tab group of the first split, then closes the last split
internal fun PerformChangeScope.unsplit(splitPanel: SplitPanelEntity, tabEntity: TabEntity, window: WindowEntity) {
  // With zero or one split there is nothing to merge.
  if (splitPanel.splits.size <= 1) return

  // Only the first and last splits take part; with three splits, the middle one is left in place
  // by this call.
  val partToKeep = splitPanel.splits.first()
  val partToClose = splitPanel.splits.last()

  val toKeepTabGroup: TabGroupEntity = findLastTabGroup(partToKeep)

  // A nested panel in the last position contributes every tab group it contains, at any depth.
  val toCloseTabGroups: List<TabGroupEntity> =
    if (partToClose is TabGroupEntity) {
      listOf(partToClose)
    }
    else {
      (partToClose as SplitPanelEntity).tabGroupsRecursive()
    }

  // Starting from the target group's active tab keeps it active unless the given tab is moved
  // over.
  var activeNewTab: TabEntity? = toKeepTabGroup.active
  toCloseTabGroups.forEach { toCloseTabGroup ->
    for (tab in toCloseTabGroup.tabs.filterIsInstance<ViewEntity<*>>()) {
      val existingTab = toKeepTabGroup.findExistingView(tab.currentLocation())
      // A view whose location is already open in the target group is skipped, so it is not
      // duplicated; in that case the given tab cannot become active here.
      if (existingTab == null) {
        if (tab.eid == tabEntity.eid) {
          activeNewTab = tab
        }
        toKeepTabGroup.addTab(this, tab, ShowOpts(
          ignoreViewAwait = true,
          toWindow = window
        ))
      }
    }
  }
  // Falls back to the target group's last tab, or null if it has none.
  activeNewTab = activeNewTab ?: toKeepTabGroup.tabs.lastOrNull()
  toKeepTabGroup.active = activeNewTab

  // Runs after all moves so the closed split's tabs are already in the target group.
  closeSplit(this, partToClose, splitPanel)
}

private fun unsplitAllAction(
  pluginScope: PluginScope
): Action =
  buildAction(FleetActionIds.UnsplitAll.id,
    title = "Unsplit All",
  ){
    val window = required(FleetDataKeys.window)
    val splitPanel = required(FleetDataKeys.splitPanelEntity)
    val tabEntity = required(FleetDataKeys.tabEntity)

    intentDynamic(UnsplitAllActionIntent(window, splitPanel, tabEntity, pluginScope))
  }


/**
 * Post-order: nested panels are collapsed before this panel is unsplit. For [P[A, B], C], B is
 * merged into A first, then C is merged into the last tab group of the first part.
 */
internal fun PerformChangeScope.recursivelyUnsplit(split: SplitPanelEntity, tabEntity: TabEntity, window: WindowEntity){
  val splits = split.splits
  splits.forEach {
    if (it is SplitPanelEntity) {
      recursivelyUnsplit(it, tabEntity, window)
    }
  }

  unsplit(split, tabEntity, window)
}

private fun twoColumnLayoutAction(): Action
  = twoSplitsLayout(FleetActionIds.SplitRight.id, "Split Right", SplitLayout.Horizontal)

private fun twoRowLayoutAction(): Action =
  twoSplitsLayout(FleetActionIds.SplitDown.id, "Split Down", SplitLayout.Vertical)

/**
 * True when the layout is listed in availableLayouts and the panel either has at most one split or
 * lies in the main window panel. For example, a two-split panel outside the main panel returns
 * false.
 */
fun SplitPanelEntity.canSplitThisWay(splitLayout: SplitLayout): Boolean =
  (when(splitLayout) {
    SplitLayout.Horizontal -> this.availableLayouts.contains(AvailableSplitLayout.Horizontal)
    SplitLayout.Vertical ->   this.availableLayouts.contains(AvailableSplitLayout.Vertical)
  }) &&
  (splits.size <= 1 || this.windowPanel() == WindowPanel.Main)

/**
 * Files and tab are optional here, so the action can be built without a focused tab; the presenter
 * receives them as nullable values.
 */
private fun twoSplitsLayout(identifier: ActionId, title: String, splitLayout: SplitLayout): Action =
  buildAction(identifier, title) {
    val window = required(FleetDataKeys.window)
    val splitPanel = required(FleetDataKeys.splitPanelEntity)
    val files = optional(FleetDataKeys.files)

    val tabEntity = optional(FleetDataKeys.tabEntity)

    dynamic(TwoSplitsLayoutPresenter(splitPanel, tabEntity, splitLayout, files, title, window))
  }

private fun focusFirstColumnAction(pluginScope: PluginScope): Action =
  buildAction(FleetActionIds.FocusFirstSplit.id, "Focus First Split"){
    val window = required(FleetDataKeys.window)
    val splitPanel = required(FleetDataKeys.splitPanelEntity)

    // Unlike the second-split action, this one is run as a callback in the plugin scope instead of
    // a dynamic intent.
    intentCallback(pluginScope, FocusFirstColumnAction(splitPanel, window))
  }

private fun focusSecondColumnAction(pluginScope: PluginScope): Action =
  buildAction(FleetActionIds.FocusSecondSplit.id, "Focus Second Split"){
    val window = required(FleetDataKeys.window)
    val splitPanel = required(FleetDataKeys.splitPanelEntity)

    intentDynamic(FocusSecondColumnAction(splitPanel, window, pluginScope))
  }

private fun moveTabToAnotherSplitAction(pluginScope: PluginScope): Action =
  buildAction(FleetActionIds.MoveTabToAnotherSplit.id, "Move Tab to the Other Side of the Split"){
    val splitPanel = required(FleetDataKeys.splitPanelEntity)
    val tabGroup = required(FleetDataKeys.tabGroupEntity)
    val tab = required(FleetDataKeys.tabEntity)
    val window = required(FleetDataKeys.window)

    intentCallback(pluginScope, MoveTabToAnotherSplitCallback(splitPanel, tabGroup, tab, window))
  }

/**
 * Each non-render action built here gets the contributor scope except the two split-layout
 * actions, which need none.
 */
fun ContributionScope.splitPanelEntrypoint() {
  entityRenderer(SplitPanelEntity::class) { entity, _ ->
    splitPanel(entity)
  }

  actions(
    unsplitAction(contributorScope),
    unsplitAllAction(contributorScope),

    twoColumnLayoutAction(),
    twoRowLayoutAction(),

    focusFirstColumnAction(contributorScope),
    focusSecondColumnAction(contributorScope),

    moveTabToAnotherSplitAction(contributorScope)
  )
}

@Composable
fun NoriaContext.islandSplitViewOptions(): SplitViewOptions {
  // Only splitter width and hit-box tolerance are overridden; the other animated options are kept.
  val options = animatedSplitViewOptions()
  val islandSplitterWidth = islandSplitterWidth
  val islandSplitterHitBoxTolerance = islandSplitterHitBoxTolerance
  return options.copy(
    splitterWidth = islandSplitterWidth,
    splitterHitBoxTolerance = islandSplitterHitBoxTolerance
  )
}

val NoriaContext.islandSplitterWidth: Dp
  /**
   * Large gives an 8dp splitter with 4dp of extra hit tolerance, against 1dp and 2dp for Regular.
   */
  @Composable get() = when (IslandsLayoutKeys.panelsSplitterWidthKey.current) {
    SplitterWidth.Regular -> 1.dp
    SplitterWidth.Large -> 8.dp
  }

private val NoriaContext.islandSplitterHitBoxTolerance: Dp
  @Composable get() = when (IslandsLayoutKeys.panelsSplitterWidthKey.current) {
    SplitterWidth.Regular -> 2.dp
    SplitterWidth.Large -> 4.dp
  }

val NoriaContext.islandSplitPanelShape: Shape
  @Composable get() =
    if (IslandsLayoutKeys.panelsStyleKey.current == PanelsStyle.Rounded) {
      RoundedCornerShape(8.dp)
    }
    else {
      RectangleShape
    }
