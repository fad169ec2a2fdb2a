/*
 * Renders a workspace window and handles closing it. window shows a placeholder skeleton while the
 * connection status entity is missing or still connecting, recording and swallowing window events
 * meanwhile; once connected it switches to realWindow. realWindow applies the editor-font and
 * Inter patches to the theme, binds focus to the window's layout entities and lays out the left,
 * right, bottom and main panels through renderWindowGrid. Split lengths are held in a local state
 * cell and written back to the split panel entity asynchronously. closeWindow runs under one
 * shared mutex and takes the last-window path (interceptors, layout storage, welcome screen or
 * supervisor shutdown) only when a single window entity exists.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusData
import fleet.compose.theme.LocalContrast
import fleet.compose.theme.LocalTheme
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.FontSpec
import fleet.dock.api.DockExit
import fleet.dock.api.LocalStorage
import fleet.dock.api.ShipScope
import fleet.dock.connectors.LocalWorkspaceParams
import fleet.dock.connectors.WelcomeScreenParams
import fleet.dock.connectors.defaultShipDescriptor
import fleet.dock.connectors.launchWelcomeScreen
import fleet.dock.connectors.supervisorShipId
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.FrontendEntity
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.PanelsStyle
import fleet.frontend.closeFrontend
import fleet.frontend.isSupervisor
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.connection.ConnectionStatusEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.bringWindowToFront
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.show
import fleet.frontend.layout.tryMarkWindowReused
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.updateLayoutShowCounter
import fleet.frontend.layout.recovery.storeCurrentLayout
import fleet.frontend.ui.CloseInterceptorResult
import fleet.frontend.ui.CloseType
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.sortedInterceptors
import fleet.frontend.ui.db.LocalProcessedDbTimestampsStateFlow
import fleet.frontend.ui.db.ProcessedDbTimestamps
import fleet.frontend.ui.fus.LocalFusApiNoria
import fleet.frontend.ui.workspaces.EmptyStateRendererEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import noria.ReadScope
import noria.StateCell
import noria.memo
import noria.sideEffect
import noria.state
import noria.model.Theme
import noria.ui.components.split.SplitModel
import noria.ui.core.FocusNode
import noria.ui.core.LocalWindow
import noria.ui.events.windowSubscription
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Size
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.WindowManagerPropertyKeys
import noria.windowManagement.extensions.setMinimumSize
import noria.windowManagement.extensions.windowManager

private val logger: KLogger by lazy { KLoggers.logger {} }

/**
 * There is no usable default: reading this local without a provider above it fails with an error,
 * because the default factory throws.
 */
val LocalWindowEntity: ProvidableCompositionLocal<WindowEntity> = staticCompositionLocalOf { error("No WindowEntity provided") }

const val LeftPanelSubtree = "LeftPanelSubtree"
const val RightPanelSubtree = "RightPanelSubtree"
const val BottomPanelSubtree = "BottomPanelSubtree"
const val MainPanelSubtree = "MainPanelSubtree"

val PanelLayoutCoordinatesTestDataKey: TestDataKey<State<LayoutCoordinates?>> = TestDataKey("panel-layout-coordinates-model")

val PanelFocusRefTestDataKey = TestDataKey<FocusNode>("panel-focus-ref")

val SplitPanelEntityTestDataKey = TestDataKey<SplitPanelEntity>("split-panel-entity")

@Composable
fun window(window: WindowEntity) {
  // Kept across recompositions so events collected while the skeleton is shown are still there on
  // the first composition of realWindow.
  val skeletonEvents = remember { mutableListOf<Event<out WindowEvent>>() }
  val processedDbTimestampsStateFlow = LocalProcessedDbTimestampsStateFlow.current
  val fusApi = LocalFusApiNoria.current
  // The same two focus data entries are put on both branches, so components under the skeleton and
  // under the real window read the same timestamps flow and usage API.
  if (connectingToWorkspace()) {
    // until backends are connected we just want to show a dummy window
    windowSubscription {
      // Every window event during the connecting phase is stored and reported as handled, so
      // nothing else reacts to it before the real window exists.
      skeletonEvents.add(it)
      EventHandlerResult.Handled
    }
    skeleton(
      window,
      modifier = Modifier.focusData {
        put(ProcessedDbTimestamps.processedDbTimestampsStateFlowDataKey, processedDbTimestampsStateFlow)
        put(FleetDataKeys.fusApi, fusApi)
      }
    )
  }
  else {
    realWindow(window, skeletonEvents = skeletonEvents, modifier = Modifier.focusData {
      put(ProcessedDbTimestamps.processedDbTimestampsStateFlowDataKey, processedDbTimestampsStateFlow)
      put(FleetDataKeys.fusApi, fusApi)
    })
    // Runs after the real window has been composed with skeletonEvents, so the stored events are
    // dropped only after realWindow received the list.
    sideEffect {
      // cleanup skeleton events
      skeletonEvents.clear()
    }
  }
}

/**
 * Marks the window focused or unfocused in the database, asynchronously through the plugin scope.
 */
internal fun setWindowFocused(pluginScope: PluginScope, windowEntity: WindowEntity, isFocused: Boolean) {
  pluginScope.changeAsync {
    // The entity can be deleted before the async change runs, so the write is skipped for a window
    // that no longer exists.
    if (windowEntity.exists()) {
      windowEntity.focused = isFocused
      // Only gaining focus bumps the layout focus and show counters; losing focus just clears the
      // flag.
      if (isFocused) {
        updateLayoutFocusCounter(windowEntity)
        updateLayoutShowCounter(windowEntity)
      }
    }
  }
}

/**
 * Builds the connected window: fixes a minimum native size, applies the patched theme, binds focus
 * to layout entities and then draws either the panel grid or an empty-state view.
 */
@Composable
private fun realWindow(windowEntity: WindowEntity, skeletonEvents: List<Event<out WindowEvent>>, modifier: Modifier = Modifier) {
  val pluginScope = LocalPluginScope.current
  val window = LocalWindow.current
  reportWindowSpan()

  sideEffect {
    window.setMinimumSize(Size(702f, 438f))
  }
  // The editor-font patch only touches the code text styles and the Inter patch only the default
  // and tab styles, so applying them in this order gives the same theme as the reverse order.
  val patchedTheme = memo {
    val patchedWithEditorFonts = LocalTheme.current.patchEditorFonts()
    patchedWithEditorFonts.patchWithLowDPIOptimizedInterFontSize()
  }

  CompositionLocalProvider(
    LocalTheme provides patchedTheme,
    LocalContrast provides LocalContrast.current
  ) {
    // The window's focus: the panel at its focus place takes it, and a panel the focus comes into becomes that place.
    val focusBinding = remember(windowEntity) {
      // Focus starts at the window's focused child id; when focus enters a panel its id is
      // resolved to a LayoutEntity and shown in this window. Ids that don't resolve to a
      // LayoutEntity, or a window that was deleted meanwhile, lead to no change.
      FocusBinding(windowEntity.focusedChildEid()) { eid: Any ->
        pluginScope.changeAsync { (entity(eid as Int) as? LayoutEntity)?.takeIf { windowEntity.exists() }?.let { show(it, ShowOpts(window = windowEntity)) } }
      }
    }
    dndWindow(windowEntity) {
      Box(modifier = modifier.focusData(FocusWindowData(windowEntity)).focusBinding(focusBinding)) {
        // The grid is drawn while connecting or whenever the window is not in its empty state;
        // only an initialized window whose main panel holds no tabs takes the else branch.
        if (connectingToWorkspace() || windowEntity.isEmptyState().not()) {
          // Each side panel gets its own split length cell, seeded from the entity's stored length
          // and persisted when the user drags the splitter.
          val leftSplitLength = splitStateCell(windowEntity, windowEntity.leftPanel)
          val rightSplitLength = splitStateCell(windowEntity, windowEntity.rightPanel)
          val bottomSplitLength = splitStateCell(windowEntity, windowEntity.bottomPanel)
          renderWindowGrid(
            window = windowEntity,
            isLeftVisible = panelVisible(windowEntity.leftPanel),
            isRightVisible = panelVisible(windowEntity.rightPanel),
            isBottomVisible = panelVisible(windowEntity.bottomPanel),
            leftSplitLength = leftSplitLength,
            rightSplitLength = rightSplitLength,
            bottomSplitLength = bottomSplitLength,
            left = { _ ->
              renderPanel(windowEntity.leftPanel)
            },
            right = { _ ->
              renderPanel(windowEntity.rightPanel)
            },
            main = {
              val tabGroupEntity = windowEntity.mainPanel
              when {
                // True when every child group of the main panel has no children, and also when the
                // main panel has no children at all.
                tabGroupEntity.children.all { it.children.isEmpty() } -> {
                  // The renderer check is remembered keyed on the window entity, so it is
                  // evaluated once per window rather than on every recomposition.
                  if (remember(windowEntity) { windowEntity.hasEmptyStateRenderer() }) {
                    EmptyStateRendererEntity.RenderEmptyState(windowEntity)
                  }
                  else {
                    val preview = tabGroupEntity.widePreview
                    // A wide preview is used only when the group marks it active and a wide
                    // preview entity is actually present; otherwise the group renders normally.
                    val isWidePreview = tabGroupEntity.activePreviewWide && preview != null
                    renderTabGroup(
                      path = listOf("tabsOrEditor", "wide-tabgroup"),
                      tabGroup = tabGroupEntity,
                      isPreview = isWidePreview,
                    )
                  }
                }
                else -> {
                  // fully render the root tab group or a wide group if it's active
                  val tabGroup = tabGroupEntity.activeTabGroup ?: tabGroupEntity
                  renderRootTabGroup(tabGroup)
                }
              }
            },
            bottom = { _ ->
              renderPanel(windowEntity.bottomPanel)
            },
          )
        }
        else {
          Box(modifier = Modifier.matchParentSize()) {
            when {
              connectingToWorkspace() -> {
              }
              // An initialized window with no tabs shows the initial empty-state view if a
              // matching renderer exists, and an empty Box otherwise.
              windowEntity.isEmptyState() && windowEntity.hasEmptyStateRenderer() -> {
                EmptyStateRendererEntity.RenderInitialEmptyState(windowEntity)
              }
              else -> {
                Box {}
              }
            }
          }
        }
      }
    }
  }
}

/**
 * Lays out the four panel slots inside the frame chosen by the panels style setting, then covers
 * everything with a blank overlay until the window is usable. The visibility cells default to
 * visible, and null split cells are passed straight to the variants.
 */
@Composable
fun renderWindowGrid(window: WindowEntity?,
                     isLeftVisible: StateCell<Boolean> = state { true },
                     leftSplitLength: StateCell<Dp?>? = null,
                     isRightVisible: StateCell<Boolean> = state { true },
                     rightSplitLength: StateCell<Dp?>? = null,
                     isBottomVisible: StateCell<Boolean> = state { true },
                     bottomSplitLength: StateCell<Dp?>? = null,
                     left: @Composable (SplitModel) -> Unit,
                     right: @Composable (SplitModel) -> Unit,
                     main: @Composable () -> Unit,
                     bottom: @Composable (SplitModel) -> Unit) {

  // Rounded panels get 4.dp padding on start, end and bottom unless the preserve-splitter setting
  // is on, which yields zero padding; Rectangular panels get no padding.
  val panelsStylePadding = if (IslandsLayoutKeys.panelsStyleKey.current == PanelsStyle.Rounded) {
    Modifier.then(if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) Modifier.padding(horizontal = 0.dp, vertical = 0.dp)
                  else Modifier.padding(start = 4.dp, end = 4.dp, bottom = 4.dp))
  }
  else {
    Modifier
  }

  Box(panelsStylePadding, propagateMinConstraints = true) {
    Column(Modifier.fillMaxWidth(), propagateMinConstraints = true) {
      // Rectangular draws panels with shared borders and Rounded with separate rounded panels;
      // both receive the same slots, visibility and split cells.
      when (IslandsLayoutKeys.panelsStyleKey.current) {
        PanelsStyle.Rectangular -> SharedBordersVariant(
          leftSplitLength = leftSplitLength,
          isLeftVisible = isLeftVisible,
          left = left,
          rightSplitLength = rightSplitLength,
          bottomSplitLength = bottomSplitLength,
          main = main,
          isBottomVisible = isBottomVisible,
          bottom = bottom,
          isRightVisible = isRightVisible,
          right = right
        )
        PanelsStyle.Rounded -> RoundedVariant(
          leftSplitLength = leftSplitLength,
          isLeftVisible = isLeftVisible,
          left = left,
          rightSplitLength = rightSplitLength,
          bottomSplitLength = bottomSplitLength,
          main = main,
          isBottomVisible = isBottomVisible,
          bottom = bottom,
          isRightVisible = isRightVisible,
          right = right
        )
      }
    }

    // The overlay is skipped only when connected and the window is initialized. A null window, for
    // example, never equals true, so it always keeps the overlay.
    if (!connectingToWorkspace() && window?.initialized == true)
      return@Box

    // until the backend is connected or the window is initialized a dummy view covers the grid
    Box(Modifier.matchParentSize(), propagateMinConstraints = true) {
      // just show dummy page
    }
  }
}

/**
 * Returns a split length cell that reads from a local state and, on every update, also writes the
 * new length back to the split panel entity.
 */
@Composable
internal fun splitStateCell(windowEntity: WindowEntity, splitPanelEntity: SplitPanelEntity): StateCell<Dp?> {
  val pluginScope = LocalPluginScope.current
  // Seeded once from the entity's stored length; a null length stays null instead of becoming a
  // Dp.
  val localState = state {
    splitPanelEntity.length?.dp
  }
  return remember {
    object : StateCell<Dp?> {
      override fun ReadScope.read(): Dp? = read(localState)

      override fun update(f: (Dp?) -> Dp?) {
        // The local state changes at once so the splitter moves without waiting for the database
        // write.
        localState.update(f)
        // persist the new length in the database
        pluginScope.changeAsync {
          if (windowEntity.exists() && splitPanelEntity.exists()) {
            // The async write reads localState when it runs, so after several quick drags each
            // queued write stores the newest length, not the value from its own drag.
            splitPanelEntity.length = localState.read()?.value
          }
        }
      }
    }
  }
}

/**
 * Only the first matching renderer entity counts: if it matches but has no render, the result is
 * false even when a later entity could render.
 */
internal fun WindowEntity.hasEmptyStateRenderer(): Boolean {
  return EmptyStateRendererEntity.all().firstOrNull { it.match(this) }?.render != null
}

/**
 * A window that is not yet initialized is never in the empty state, whatever its panels contain.
 */
internal fun WindowEntity.isEmptyState(): Boolean {
  return initialized && mainPanel.children.all { it.children.isEmpty() }
}

@Composable
private fun reportWindowSpan() {
  // Counter state incremented by a side effect after each composition of the caller.
  val s = state { 0 }
  sideEffect {
    s.update { it + 1 }
  }
}

/**
 * A missing connection status entity counts as still connecting, so the skeleton is shown before
 * the entity is created.
 */
private fun connectingToWorkspace(): Boolean {
  val singleton = ConnectionStatusEntity.singleOrNull()
  return singleton == null || singleton.status == ConnectionStatusEntity.ConnectionStatus.Connecting
}

/**
 * Closes every window entity in a saga, one at a time through closeWindow, without asking close
 * interceptors.
 */
internal fun closeAllWindows() {
  findPluginScope(FrontendUiPlugin).saga {
    for (w in byEntityType(WindowEntity::class)) {
      closeWindow(w, checkInterceptors = false)
    }
  }
}

/**
 * Shared by all closeWindow calls so the window count check and the deletion or shutdown that
 * follows run for one close at a time; two concurrent closes cannot both see the same count.
 */
private val closeWindowMutex = Mutex()

/**
 * Closes [window]. When it is the last window, the frontend is closed and, depending on the settings and on whether
 * this is the supervisor, the layout is stored, the welcome screen is shown or the supervisor is asked to close.
 */
suspend fun closeWindow(window: WindowEntity, checkInterceptors: Boolean = true) {
  closeWindowMutex.withLock {
    // Any window entity count other than one, usually several windows, just deletes this window
    // and skips the last-window handling.
    if (byEntityType(WindowEntity::class).size != 1) {
      deleteWindow(window)
      return
    }
    // Bring window back to front if necessary, prompt for closing interceptors
    val windowManager = windowManager()
    if (checkInterceptors) {
      val isClosingPrevented =
        sortedInterceptors(CloseType.WORKSPACE).any {
          it.handle { } != CloseInterceptorResult.CONTINUE
        }
      if (isClosingPrevented) {
        // The close is abandoned and the window is raised so the user sees the prompt that stopped
        // it.
        bringWindowToFront(window, windowManager)
        return
      }
    }

    // These context elements are required: the non-null assertions throw if the coroutine runs
    // without a ShipScope, and later without LocalStorage or DockExit on the paths that use them.
    val shipScope = currentCoroutineContext()[ShipScope]!!
    val defaultDescriptor = currentCoroutineContext().defaultShipDescriptor
    // This counts windows known to the native window manager, which is separate from the
    // WindowEntity count checked above.
    val openWindowsCount = windowManager.get(WindowManagerPropertyKeys.windows)!!.count()
    if (isSupervisor) {
      // The supervisor with other native windows open only deletes this one; otherwise it stores
      // the layout, closes the frontend and deletes the window, in that order.
      if (openWindowsCount > 1) {
        // just close the window
        deleteWindow(window)
      }
      else {
        logger.info { "Shutting down because last window is being closed" }
        val localStore = currentCoroutineContext()[LocalStorage]!!
        storeCurrentLayout(localStore)
        closeFrontend()
        deleteWindow(window)
      }
    }
    else {
      if (openWindowsCount != 1) {
        closeFrontend()
      }
      else {
        // The setting decides whether closing the last window leads to the welcome screen or to
        // shutting down through the supervisor.
        val stateShouldCloseWorkspace = querySettingsKey(FleetFrontendSettingsKeys.showEmptyWorkspaceOnLastClosedWindow)
        if (stateShouldCloseWorkspace) {
          // Without a frontend entity there is nothing to close, so the whole close returns here,
          // still inside the mutex.
          singletonOrNull(FrontendEntity::class) ?: return
          // The window id, when present, is offered for reuse; whatever tryMarkWindowReused
          // returns is passed to the welcome screen, so it can take over this window.
          val windowIdToReuse = window.id?.let { windowId ->
            tryMarkWindowReused(windowId)
          }
          logger.info { "Closing frontend and showing welcome screen" }
          val handle = launchWelcomeScreen(shipScope, defaultDescriptor, WelcomeScreenParams(windowIdToReuse = windowIdToReuse,
                                                                                             shipStartReason = LocalWorkspaceParams.ShipStartReason.LastWindowClosed))
          handle.await() // make sure the welcome screen ship is loaded before closing the frontend
          closeFrontend()
        }
        else {
          logger.info { "Closing frontend and telling supervisor to shut down" }
          // Waits for the supervisor ship's handle; when there is no supervisor ship, or it has no
          // handle, the dock process is told to quit instead.
          val supervisorShip = shipScope.ships.value[supervisorShipId]?.handle?.await()
          if (supervisorShip == null) {
            val dockExit = currentCoroutineContext()[DockExit]!!
            dockExit.quit()
          }
          else {
            // Asks the supervisor to run its closeIfHidden action and waits until that request
            // completes.
            supervisorShip.perform("closeIfHidden").await()
          }
        }
      }
    }
  }
}

/**
 * Returns a theme whose code, code semi-bold and code italic styles use the editor font settings
 * for family, size, line spacing, weight and font features.
 */
internal fun Theme.patchEditorFonts(): Theme {

  // The ligatures setting turns calt, clig and liga all on as 1 or all off as 0.
  val ligaturesOn = if (querySettingsKey(EditorRenderingSettingsKeys.ligatures)) 1 else 0
  val ligaturesFontFeatures: Map<FontFeatureTag, Int> = mapOf(
    FontFeatureTag.calt to ligaturesOn,
    FontFeatureTag.clig to ligaturesOn,
    FontFeatureTag.liga to ligaturesOn,
  )

  val familyName = querySettingsKey(EditorRenderingSettingsKeys.fontFamily)
  val fontSize = querySettingsKey(EditorRenderingSettingsKeys.fontSize).sp
  val weight = querySettingsKey(EditorRenderingSettingsKeys.fontWeight)
  val lineHeight = querySettingsKey(EditorRenderingSettingsKeys.lineSpacing)
  val additionalFontFeatures = querySettingsKey(EditorRenderingSettingsKeys.fontFeatures).toFontFeatures()


  val codeSpec = this[TextStyleKeys.code]
  // Map plus lets later maps win: theme features, then ligature flags, then the user's font
  // features. With ligatures on but user features giving liga 0, liga ends up 0.
  val newCodeFontFeatures = codeSpec.fontFeatures + ligaturesFontFeatures + additionalFontFeatures
  // The theme's baseline shift is kept only when the family is unchanged; a new family drops it to
  // None, since the old shift was set for the old font.
  val newCodeBaseline = if (familyName == codeSpec.fontSpec.family) codeSpec.baselineShift else BaselineShift.None
  val newCodeFontSpec = FontSpec(familyName, fontSize, weight)

  val codeSemiBoldSpec = this[TextStyleKeys.codeSemiBold]
  val newCodeSemiBoldFontFeatures = codeSemiBoldSpec.fontFeatures + ligaturesFontFeatures + additionalFontFeatures
  val newCodeSemiBoldBaseline = if (familyName == codeSemiBoldSpec.fontSpec.family) codeSemiBoldSpec.baselineShift else BaselineShift.None
  // The semi-bold style always uses weight 500, whatever the font weight setting says.
  val newCodeSemiBoldFontSpec = FontSpec(familyName, fontSize, weight = 500)

  val codeItalicSpec = this[TextStyleKeys.codeItalic]
  val newCodeItalicFontFeatures = codeItalicSpec.fontFeatures + ligaturesFontFeatures + additionalFontFeatures
  val newCodeItalicBaseline = if (familyName == codeItalicSpec.fontSpec.family) codeItalicSpec.baselineShift else BaselineShift.None
  // The italic style keeps the configured weight and only adds the italic flag.
  val newCodeItalicFontSpec = FontSpec(familyName, fontSize, weight, isItalic = true)

  val instafixedTheme = patch(
    TextStyleKeys.code to codeSpec.copy(
      fontSpec = newCodeFontSpec,
      lineHeight = lineHeight,
      baselineShift = newCodeBaseline,
      fontFeatures = newCodeFontFeatures
    ),
    TextStyleKeys.codeSemiBold to codeSemiBoldSpec.copy(
      fontSpec = newCodeSemiBoldFontSpec,
      lineHeight = lineHeight,
      baselineShift = newCodeSemiBoldBaseline,
      fontFeatures = newCodeSemiBoldFontFeatures
    ),
    TextStyleKeys.codeItalic to codeItalicSpec.copy(
      fontSpec = newCodeItalicFontSpec,
      lineHeight = lineHeight,
      baselineShift = newCodeItalicBaseline,
      fontFeatures = newCodeItalicFontFeatures
    )
  )
  return instafixedTheme
}

/**
 * Renders the default and tab text styles with the Inter font at 12.35sp and a compensating line height.
 */
internal fun Theme.patchWithLowDPIOptimizedInterFontSize(): Theme {
  val interFontFamily = "Inter"
  val interFontSize = 12.35.sp
  // One value is applied as the line height of all seven patched styles, replacing each style's
  // own line height.
  val lineHeightCompensation = 1.3f // compensates for the changed font size

  val defaultTextSpec = this[TextStyleKeys.default]
  val defaultSemiBoldTextSpec = this[TextStyleKeys.defaultSemiBold]
  val defaultBoldTextSpec = this[TextStyleKeys.defaultBold]
  val defaultExtraBoldTextSpec = this[TextStyleKeys.defaultExtraBold]
  val defaultItalicTextSpec = this[TextStyleKeys.defaultItalic]
  val tabTextSpec = this[ThemeKeys.tabTextSpec]
  val tabPreviewTextSpec = this[ThemeKeys.tabPreviewTextSpec]

  // Only family and size are replaced in each font spec; weight, italic and other fields of each
  // style's spec are kept through copy.
  val instafixedTheme = patch(
    TextStyleKeys.default to defaultTextSpec.copy(
      fontSpec = defaultTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    TextStyleKeys.defaultSemiBold to defaultSemiBoldTextSpec.copy(
      fontSpec = defaultSemiBoldTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    TextStyleKeys.defaultBold to defaultBoldTextSpec.copy(
      fontSpec = defaultBoldTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    TextStyleKeys.defaultExtraBold to defaultExtraBoldTextSpec.copy(
      fontSpec = defaultExtraBoldTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    TextStyleKeys.defaultItalic to defaultItalicTextSpec.copy(
      fontSpec = defaultItalicTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    ThemeKeys.tabTextSpec to tabTextSpec.copy(
      fontSpec = tabTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
    ThemeKeys.tabPreviewTextSpec to tabPreviewTextSpec.copy(
      fontSpec = tabPreviewTextSpec.fontSpec.copy(
        family = interFontFamily,
        size = interFontSize
      ),
      lineHeight = lineHeightCompensation
    ),
  )
  return instafixedTheme
}
