package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.Schema
import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.addTab
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.NavigationThunkLayoutEntity
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.attachNavigationContext
import fleet.frontend.navigation.createNavigationThunk
import fleet.frontend.navigation.newNavigationHistoryEntity
import fleet.frontend.navigation.toNavigationParameters
import fleet.frontend.reporting.PerformanceReports
import fleet.navigation.common.api.ViewLocation
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Where the layout of the windows is kept between runs: one key per stored format, the newest first. */
object LayoutRecovery {
  val logger: KLogger = KLoggers.logger(LayoutRecovery::class)

  val localStorageKey29: LocalStorageKey = LocalStorageKey("layout", "29")
  val localStorageKey19: LocalStorageKey = LocalStorageKey("layout", "19")
  val localStorageKey18: LocalStorageKey = LocalStorageKey("layout", "18")
}

/**
 * One panel of a stored window, or one split of it: the tabs of a tab group, each as the navigation that opens it
 * again, or, when the panel is split, its [splits] laid out by [splitLayout].
 */
@Serializable
data class PanelData(
  val tabs: List<NavigationParameters> = emptyList(),
  val activeTab: Int? = null,
  val visible: Boolean = true,
  val splits: List<PanelData> = emptyList(),
  val splitLayout: SplitLayout? = null,
  val activeSplit: Int = 0,
  val splitRatio: Float? = null,
)

/** A stored window: its panels. */
@Serializable
data class WindowEntityData(val panels: Map<WindowPanel, PanelData> = emptyMap())

/** A window as the 1.8 format stored it: its open tabs, all in the main panel. */
@Serializable
data class LayoutInfo18(val tabs: List<NavigationParameters> = emptyList())

suspend fun parseLayoutState29(state: String): List<WindowEntityData> = decodeWindowEntities(state)

suspend fun parseLayoutState19(state: String): List<WindowEntityData> = decodeWindowEntitiesSecond(state)

suspend fun parseLayoutState18(state: String): List<LayoutInfo18> = decodeLayoutInfo18(state)

/** The 1.9 format holds the same window data as the current one. */
fun migration19(window: WindowEntityData): WindowEntityData = window

/** A 1.8 window: its tabs go to the main panel. */
fun migration18(window: LayoutInfo18): WindowEntityData =
  WindowEntityData(mapOf(WindowPanel.Main to PanelData(window.tabs, activeTab = window.tabs.lastIndex.takeIf { it >= 0 })))

private fun WindowEntity.panelOf(panel: WindowPanel): SplitPanelEntity = when (panel) {
  WindowPanel.Left -> leftPanel
  WindowPanel.Right -> rightPanel
  WindowPanel.Main -> mainPanel
  WindowPanel.Bottom -> bottomPanel
}

private fun <T> ViewEntity<T>.storedParameters(): NavigationParameters? =
  persistentStateGetter()?.let { ViewLocation(viewType.id, it).toNavigationParameters() }

/** The navigation that opens [tab] again, if it can be stored. */
private fun storedParameters(tab: TabEntity): NavigationParameters? = when (tab) {
  is NavigationThunkLayoutEntity -> tab.parameters
  is ViewEntity<*> -> tab.storedParameters()
  else -> null
}

/** [entity], a tab group or a panel of splits, as stored; a panel of one split is stored as that split. */
private fun panelData(entity: LayoutEntity): PanelData = when (entity) {
  is SplitPanelEntity -> entity.splits.singleOrNull()?.let(::panelData)
    ?: PanelData(splits = entity.splits.map(::panelData), splitLayout = entity.splitLayout, activeSplit = entity.activeIndex, splitRatio = entity.lastSplitRatio)
  is TabGroupEntity -> {
    val tabs = entity.tabs.mapNotNull { tab -> storedParameters(tab)?.let { tab to it } }
    PanelData(tabs = tabs.map { it.second }, activeTab = tabs.indexOfFirst { it.first == entity.active }.takeIf { it >= 0 })
  }
  else -> PanelData()
}

private fun windowData(window: WindowEntity): WindowEntityData =
  WindowEntityData(WindowPanel.entries.associateWith { kind ->
    window.panelOf(kind).let { panel -> panelData(panel).copy(visible = panel.isVisible) }
  })

/** Stores the layout of the open windows in [localStorage], in the current format. */
fun storeCurrentLayout(localStorage: LocalStorage) {
  Schema.ensure(WindowEntity::class)
  val windows = WindowEntity::class.byEntityType().sortedBy { it.eid }.map(::windowData)
  localStorage.put(LayoutRecovery.localStorageKey29, Json.encodeToString(ListSerializer(WindowEntityData.serializer()), windows))
}

/** Opens a window with the tabs of [window]; their navigations complete [job]'s children as they are made. */
internal fun ChangeScope.recoverWindow(
  job: CompletableJob,
  window: WindowEntityData,
  reportContext: PerformanceReports.StartupReportContext,
) {
  val windowEntity = createWindow()
  fun recoverTabs(group: TabGroupEntity, data: PanelData) = data.tabs.forEachIndexed { index, parameters ->
    val thunk = createNavigationThunk(parameters, false, job)
    attachNavigationContext(thunk, reportContext)
    group.addTab(this, thunk, ShowOpts(window = windowEntity, focus = false, activate = index == data.activeTab))
  }
  // A split panel gets its stored splits in place of the empty tab group it was made with.
  fun recoverSplits(panel: SplitPanelEntity, data: PanelData) {
    if (data.splits.isEmpty()) return recoverTabs(panel.active, data)
    val made = panel.splits
    panel.splits = data.splits.map { split ->
      if (split.splits.isEmpty()) new(TabGroupEntity::class) {
        history = persistentListOf()
        navigationHistory = newNavigationHistoryEntity()
        parent = panel
      }.also { recoverTabs(it, split) }
      else new(SplitPanelEntity::class) {
        visible = true
        availableLayouts = panel.availableLayouts
        activeIndex = 0
        splitLayout = panel.splitLayout
        lastSplitRatio = .5f
        splits = emptyList()
        activePreviewWide = false
        parent = panel
      }.also { recoverSplits(it, split) }
    }
    made.forEach { delete(it) }
    data.splitLayout?.let { panel.splitLayout = it }
    panel.lastSplitRatio = data.splitRatio
    panel.activeIndex = data.activeSplit
  }
  for ((kind, panelData) in window.panels) {
    val panel = windowEntity.panelOf(kind)
    recoverSplits(panel, panelData)
    panel.isVisible = panelData.visible
  }
}

internal suspend fun CoroutineScope.recoverWindows(
  windows: List<WindowEntityData>,
  reportContext: PerformanceReports.StartupReportContext,
): Result<Unit> = recoverWindowsCatching(windows, reportContext)

/** The default Files window: the workspace tree in a hidden left panel. */
internal fun ChangeScope.createWorkspaceTreeWindow(
  workspaceTreeParams: NavigationParameters,
  job: CompletableJob,
  reportContext: PerformanceReports.StartupReportContext,
): WindowEntity = createWindowEntity(workspaceTreeParams, reportContext, job)

/** The default Search tab, in the left panel of [window]. */
internal fun ChangeScope.createTextSearchWindow(
  textSearchTreeParams: NavigationParameters,
  reportContext: PerformanceReports.StartupReportContext,
  window: WindowEntity,
) {
  FilesTreeThunkCreator(textSearchTreeParams, reportContext, window)(this)
}

/** Runs while the layout is recovered: if that takes long, the startup activity is released anyway. */
internal suspend fun layoutRecoveryLaunchBlock() {
  delayedStartupActivityRelease()
}
