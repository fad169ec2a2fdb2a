/*
 * Turns an editor entity from the database into the Compose/Noria editor view, together with the
 * settings, status-bar data and markup that the view needs. editorLayoutTabEntityView is the entry
 * for a tab: it starts follower jobs, renders the editor and reports startup and performance-test
 * checkpoints. editorEntityView resolves the settings, patches the theme's tab width and keeps an
 * EditorData cell built by editorData. That cell reads carets, markup, inlays, folds and lines
 * cache from the entity and wires callbacks that write back through the plugin scope.
 * filterDisabled and collectMarkupAndGutterWidgets merge the document's markup layers and drop
 * intervals covered by disabled-markup regions.
 */
package fleet.frontend.ui.editor

import andel.editor.Editor
import andel.editor.EditorFocusPlace
import andel.editor.MutableEditor
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.intervals.plus
import andel.lines.GutterWidget
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.Postline
import andel.lines.slice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.workspace.document.MediaType
import fleet.common.SmartModeInitiationTypeEntity
import fleet.common.currentWorkspace
import fleet.common.document.EditorEntity
import fleet.common.document.editors
import fleet.common.document.languageId
import fleet.common.document.locationFileAddress
import fleet.common.document.mediaType
import fleet.common.document.multiCaretEntity
import fleet.common.language.plainTextMediaType
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusData
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.LocalTheme
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.launchOnce
import fleet.compose.theme.launchRestart
import fleet.compose.theme.theme
import fleet.frontend.FeatureFlags
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.reportedActions
import fleet.frontend.document.DisabledMarkupIntervals
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.factory
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.VisibleEditorEntity
import fleet.frontend.editor.allInlays
import fleet.frontend.editor.allInterlines
import fleet.frontend.editor.allPostlines
import fleet.frontend.editor.asEditor
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.editorLayoutVisibleFollowers
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.tabWidth
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.originalEditor
import fleet.frontend.editor.ownerTab
import fleet.frontend.editor.searchSession
import fleet.frontend.editor.snapshot
import fleet.frontend.editor.softWrapEnabled
import fleet.frontend.editor.syntaxEditorData
import fleet.frontend.layout.lastShownView
import fleet.frontend.layout.tabGroup
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.NavigationContext
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.navigation.viewType
import fleet.frontend.reporting.PerformanceReports
import fleet.frontend.template.fileTemplateChooser
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.reporting.Checkpoint
import fleet.frontend.ui.reporting.LaunchedOnFirstFrameFinished
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import fleet.kernel.withEntities
import fleet.reporting.shared.config.TracingConfigProperties
import fleet.util.logging.KLogger
import fleet.util.logging.logger
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key
import fleet.util.openmap.MutableBoundedOpenMap
import fleet.util.openmap.OpenMap
import fleet.util.openmap.plus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import noria.NoriaContext
import noria._lambda
import noria.activeCell
import noria.catching
import noria.cell
import noria.isReadOnly
import noria.memo
import noria.scope
import noria.state
import noria.model.Theme
import noria.model.components.editor.EditorSettingsDomain
import noria.model.components.editor.MarkupData
import noria.model.components.editor.RenderLineNumbers
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.components.editor.DisableGutter
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup
import noria.ui.components.editor.EditorScrollCommandCellKey
import noria.ui.components.editor.EditorViewportObserverKey
import noria.ui.components.editor.LineNumberRenderer
import noria.ui.components.editor.LineNumberRendererKey
import noria.ui.components.editor.LinesCacheResizer
import noria.ui.components.editor.PaintCurrentLine
import noria.ui.components.editor.PostlinesBarrier
import noria.ui.components.editor.SecondsState
import noria.ui.components.editor.TextChunkWithOneParagraph
import noria.ui.components.editor.getLineWidgets
import noria.ui.core.boundary
import noria.ui.core.markTestSubtree

import kotlin.math.abs

/**
 * Quiet period that must pass after the last user action before postlines are rendered; editorData
 * compares it with the difference between the seconds cell and the user action timestamp.
 */
private const val POSTLINES_DEBOUNCE_MS = 2000L


/**
 * Settings for preview editors, laid over the simple-view defaults: the vertical scrollbar is
 * always shown, the horizontal one is not, and breakpoints stay visible. Status, lock,
 * auto-import, AI prompt, IO notifications, distraction-free mode and horizontal centering are
 * turned off.
 */
val previewEditorSettings: BoundedOpenMap<EditorSettingsDomain, Any> =
  defaultSimpleEditorViewSettings() + OpenMap<EditorSettingsDomain> {
    set(EditorRenderingSettingsKeys.alwaysShowHorizontalScrollbar.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.alwaysShowVerticalScrollbar.toEditorSettingsKey(), true)
    set(EditorRenderingSettingsKeys.showFileStatus.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.showFileIsLocked.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.showAutoImportWidget.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.distractionFreeMode.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.showAiPrompt.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.centerEditorHorizontally.toEditorSettingsKey(), false)
    set(EditorRenderingSettingsKeys.showBreakpoints.toEditorSettingsKey(), true)
    set(EditorRenderingSettingsKeys.showIoNotifications.toEditorSettingsKey(), false)
  }

/**
 * Test tag that distractionFreeModeView puts on the editor subtree so tests can find the current
 * editor.
 */
const val CURRENT_EDITOR_TEST_KEY = "editor.root"

/**
 * Renders postlines in list order; the Long in each pair is ignored here.
 */
private val postlinesView: @Composable (List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit =
  { postlines, editorData ->
    postlines.forEach { (_, postline) ->
      postlineView(postline, editorData)
    }
  }

internal val chooseTemplateMessageView: @Composable (BoundedOpenMap<EditorData, Any>) -> Unit = { editorData ->
  chooseTemplateMessage(editorData)
}

/**
 * The content is centered when either distraction-free mode or horizontal centering is on; both
 * are read from global settings on every recomposition.
 */
@Composable
fun NoriaContext.distractionFreeModeView(content: @Composable () -> Unit) {
  markTestSubtree(CURRENT_EDITOR_TEST_KEY) {
    centeredEditorView(distractionFreeModeEnabled() || shouldCenterEditorHorizontally()) {
      content()
    }
  }
}

fun distractionFreeModeEnabled(): Boolean =
  EditorRenderingSettingsKeys.distractionFreeMode.querySettingsKey()

fun shouldCenterEditorHorizontally(): Boolean =
  EditorRenderingSettingsKeys.centerEditorHorizontally.querySettingsKey()

/**
 * Registers the editor view type under editorViewTypeId, with EditorLocation as its serialized
 * state, and lets EditorLayoutViewTypeConfig fill in the rest.
 */
fun ContributionScope.editorLayoutEntityViewExtensions() {
  viewType(editorViewTypeId, EditorLocation.serializer()) {
    EditorLayoutViewTypeConfig().configure(this)
  }
}

/**
 * A single ActionContextCollector is remembered per composition and shared: it goes into the
 * editor's modifier and to the performance-test typing routine, so that routine can dispatch
 * actions in this editor's context.
 */
@Composable
internal fun NoriaContext.editorLayoutTabEntityView(editorLayout: EditorLayoutEntity) {
  val actionContextCollector = remember { ActionContextCollector() }

  launchProjectRootActivator(editorLayout)

  editorEntityView(editorLayout.editor, Modifier.actionContextCollector(actionContextCollector))

  reportStartupPerformanceEvents(editorLayout)

  reportEditorSpanAndQuitIfNeeded(editorLayout, actionContextCollector)
}

/**
 * Runs only for layouts whose owner tab sits in a tab group. Each registered follower gets its own
 * scope keyed by list index, so followers keep their coroutines apart; launchRestart runs the
 * follower inside withEntities on the layout.
 */
@Composable
private fun NoriaContext.launchProjectRootActivator(editorLayout: EditorLayoutEntity) {
  if (editorLayout.ownerTab()?.let { it.tabGroup } != null) {
    editorLayoutVisibleFollowers().forEachIndexed { index, lambda ->
      scope(index) {
        launchRestart {
          withEntities(editorLayout) {
            lambda(editorLayout)
          }
        }
      }
    }
  }
}

/**
 * All work runs inside catching, so a failure while reading report context or workspace state is
 * logged and does not break the editor's composition.
 */
@Composable
private fun NoriaContext.reportStartupPerformanceEvents(editorLayoutEntity: EditorLayoutEntity) {
  catching {
    val editor = editorLayoutEntity.editor
    val reportContext = editorLayoutEntity.ownerTab()?.let { owner ->
      lookupOne(NavigationContext::tab, owner)?.reportContext
    }
    // Only automatically recovered sessions are reported. Other recovery types, or tabs with no
    // NavigationContext, report nothing.
    if (reportContext != null && reportContext.recoveryType == PerformanceReports.RecoveryType.Automatic) {
      LaunchedOnFirstFrameFinished {
        PerformanceReports.reportOnce(PerformanceReports.EventType.FirstEditor,
                                      reportContext.startType,
                                      reportContext.runningShipsCount)
      }

      val wsEntity = currentWorkspace()
      if (wsEntity != null && wsEntity.smartModeEnabled) {
        // check if smart mode was initiated automatically
        val initiatedAutomatically =
          lookupOne(SmartModeInitiationTypeEntity::workspace, wsEntity)?.smartModeInitiationType?.changedByUser == false
        if (initiatedAutomatically) {
          val data = syntaxEditorData(editor)
          // A present AST is taken as the signal that highlighting has arrived; the event is
          // queued for the first finished frame and reported once.
          if (data.ast != null) {
            LaunchedOnFirstFrameFinished {
              PerformanceReports.reportOnce(PerformanceReports.EventType.HighlightingArrived,
                                            reportContext.startType,
                                            reportContext.runningShipsCount)
            }
          }
        }
      }
    }
  }.onFailure { logger.error(it) }
}

/**
 * Reports the performance test checkpoints of the editor when running in performance test mode.
 */
@Composable
private fun NoriaContext.reportEditorSpanAndQuitIfNeeded(editorLayoutEntity: EditorLayoutEntity,
                                            actionContextCollector: ActionContextCollector) {
  val editor = editorLayoutEntity.editor
  // Outside performance test mode nothing below runs, so normal sessions get no checkpoints and no
  // scripted typing.
  if (!TracingConfigProperties.performanceTestMode) {
    return
  }
  LaunchedOnFirstFrameFinished(Checkpoint.EDITOR_APPEARED)

  val typingIdentificationString = "!!!some string to identify typing was performed!!!"
  val pluginScope = LocalPluginScope.current
  // launchOnce starts the typing-and-quit routine a single time on the main dispatcher, even
  // though this composable recomposes as the document changes.
  launchOnce {
    withContext(Dispatchers.Main.immediate) {
      performTypingAndQuit(actionContextCollector, editor, pluginScope, typingIdentificationString)
    }
  }

  val text = editor.document.text
  // The length check guards the substring call. TIME_TO_EDIT is recorded once the document begins
  // with the marker text the typing routine inserts, which shows the typing took effect.
  if (text.charsCount() >= typingIdentificationString.length &&
      text.substring(0, typingIdentificationString.length.toLong()) == typingIdentificationString) {
    LaunchedOnFirstFrameFinished(Checkpoint.TIME_TO_EDIT)
  }

  val data = syntaxEditorData(editor)
  if (data.ast != null) {
    LaunchedOnFirstFrameFinished(Checkpoint.HIGHLIGHTING_DONE)
  }
}

/**
 * Settings looked up from the database for the document's file address and media type, merged with
 * the layout's own editorSettings map; a layout-less editor adds an empty map.
 */
private fun editorEntitySetting(editor: EditorEntity): BoundedOpenMap<EditorSettingsDomain, Any> =
  dbEditorSettings(editor.document.locationFileAddress, editor.document.mediaType) +
  (editor.layout?.editorSettings ?: BoundedOpenMap.empty())

@Composable
fun NoriaContext.editorEntityView(editor: EditorEntity,
                     modifier: Modifier = Modifier,
                     predefinedSettings: BoundedOpenMap<EditorSettingsDomain, Any>? = null) {
  // Caller-supplied settings are used as given; otherwise they are computed once through memo.
  val settings = predefinedSettings ?: memo {
    editorEntitySetting(editor)
  }
  // The code text style's tab width is replaced with the editorconfig value for this file, and the
  // patched theme is provided to the whole subtree below, so editorData and rendering both see it.
  val patchedTheme = memo {
    val editorConfig = editor.document.editorConfig
    theme.patch(
      TextStyleKeys.code to theme[TextStyleKeys.code].copy(tabWidth = editorConfig.tabWidth(editor.document.locationFileAddress))
    )
  }
  // The EditorData is kept in a cell, so the inner editorEntityView reads it as State and
  // recomputes it from the entity when its inputs change.
  val editorDataCell = rememberCell {
    editorData(editor, patchedTheme, settings)
  }
  CompositionLocalProvider(LocalTheme provides patchedTheme) {
    boundary {
      editorEntityView(editor, editorDataCell, settings, modifier)
    }
  }
}

@Composable
fun NoriaContext.editorEntityView(editor: EditorEntity,
                     editorData: State<EditorData>,
                     settings: BoundedOpenMap<EditorSettingsDomain, Any>,
                     modifier: Modifier = Modifier) {
  // Inner view: keeps a VisibleEditorEntity alive while composed, sets up scroll, focus and
  // optional panels, and then draws the scrollable editor with notifications on top.
  val pluginScope = LocalPluginScope.current
  subscribeToDaemon(editor)
  // Scroll states are stored durably under originalEditor, or under this editor when that is null,
  // so every editor sharing one originalEditor restores the same scroll position.
  val originalEditor = editor.originalEditor ?: editor
  val verticalScrollState = durableState(originalEditor, "verticalScroll") { DefaultVerticalScrollState() }
  val horizontalScrollState = durableState(originalEditor, "horizontalScroll") { HorizontalScrollStateDefault() }

  // Drawn anew when the editor's search session comes or goes (Find opens the panel, closing it ends the session).
  produceState(editor.searchSession, editor) { query { editor.searchSession }.asValuesFlow().collect { value = it } }.value
  val searchPanelView: (@Composable () -> Unit)? = editor.searchSession?.let { searchSession ->
    { WithNoriaContext { searchPanelView(editor, searchSession) } }
  }
  val templateChooserView: (@Composable () -> Unit)? = editor.fileTemplateChooser?.let { chooser ->
    { templateChooserView(chooser) }
  }
  // The first registered StickyLinesViewRenderer entity is used, if any; with none the
  // sticky-lines slot stays null. The problems view below works the same way.
  val stickyLinesView: (@Composable NoriaContext.(StickyLinesParams) -> Unit)? =
    byEntityType(StickyLinesViewRenderer::class).firstOrNull()?.let { renderer ->
      { editorData -> renderer.render(editorData) }
    }
  val fileStatusAndProblemsView: (@Composable NoriaContext.(ProblemsViewParams) -> Unit)? =
    byEntityType(ProblemsViewRenderer::class).firstOrNull()?.let { renderer ->
      { editorData -> renderer.render(editorData) }
    }
  // The floating debug panel shows only when its setting is true and this editor's layout is the
  // user entity of the last shown editor view, so at most that editor gets it.
  val runDebugPanelView: (@Composable () -> Unit)? =
    if (settings[EditorRenderingSettingsKeys.showFloatingDebugPanel.toEditorSettingsKey()] == true &&
        editor.layout == lastShownView(editorViewTypeId)?.userEntity) {
      byEntityType(FloatingDebugPanelRenderer::class).firstOrNull()?.let { renderer ->
        { renderer.renderDebugPanel() }
      }
    }
    else null

  // The binding is rebuilt only when the editor's eid changes: focus state is read from the
  // entity, and focus changes go to FocusChangeHandler.
  val focusBinding = remember(editor.eid) {
    FocusBinding({ editor.focused }, FocusChangeHandler(pluginScope, editor))
  }
  // A shown editor is visible from its first focus change until its view goes.
  DisposableEffect(editor.eid) { onDispose(ClearFocus(pluginScope, editor)) }

  Box(modifier.focusData { editorFocusData(editor) }.focusBinding(focusBinding), propagateMinConstraints = true) {
    scrollableEditorView(
      editorData = editorData.value,
      horizontalScrollState = horizontalScrollState,
      verticalScrollState = verticalScrollState,
      originalEditor = originalEditor,
      editorSettings = settings,
      focusBinding = focusBinding,
      plainEditor = editor,
      editorModel = editor.editorModel(pluginScope, false),
      searchPanelView = searchPanelView,
      templateChooserView = templateChooserView,
      runDebugPanelView = runDebugPanelView,
      stickyLinesView = stickyLinesView,
      fileStatusAndProblemsView = fileStatusAndProblemsView,
    )
    // Over the text (emitted after it): the file's load or save error, or its conflict with the disk.
    compose { Box(this, Modifier.matchParentSize(), propagateMinConstraints = true) { EditorNotificationsBox(editor, settings)(this) } }
  }
}

/**
 * Status-bar data for the global bar, using the same merged settings as editorEntityView.
 */
fun editorGlobalStatusBarData(editor: EditorEntity): EditorStatusBarData =
  editorStatusBarData(editor, editorEntitySetting(editor))

/**
 * Status-bar data with no editor behind it: nav-bar and status-bar flags come from settings or
 * their defaults, the file address is passed through, and every editor-specific field is null.
 */
fun plainEditorGlobalStatusBarData(
  fileAddress: FileAddress?,
  settings: BoundedOpenMap<EditorSettingsDomain, Any> = BoundedOpenMap.empty()
): EditorStatusBarData = EditorStatusBarData(
  settings.setting(EditorRenderingSettingsKeys.showNavBar),
  settings.setting(EditorRenderingSettingsKeys.showStatusBar),
  null,
  null,
  null,
  fileAddress,
  null,
  null
)

/**
 * Media type falls back to plain text when the document has none, so the status bar always gets a
 * media type.
 */
internal fun editorStatusBarData(
  editor: EditorEntity,
  settings: BoundedOpenMap<EditorSettingsDomain, Any>
) = EditorStatusBarData(settings.setting(EditorRenderingSettingsKeys.showNavBar),
                        settings.setting(EditorRenderingSettingsKeys.showStatusBar),
                        editor.multiCaret,
                        editor.document.text,
                        editor,
                        editor.document.locationFileAddress,
                        editor.document.languageId,
                        editor.document.mediaType ?: plainTextMediaType)

/**
 * Reads every editor rendering setting for this file and media type and stores it under its
 * editor-settings key. setTyped only lets the value be stored under a typed key.
 */
fun dbEditorSettings(fileAddress: FileAddress?, mediaType: MediaType?): BoundedOpenMap<EditorSettingsDomain, Any> =
  OpenMap<EditorSettingsDomain> {
    fun <Domain, T : Any> MutableBoundedOpenMap<Domain, Any>.setTyped(key: Key<T, in Domain>, value: Any?) {
      set(key, value as T)
    }

    EditorRenderingSettingsKeys.editorRenderingSettingsKeys.forEach { key ->
      setTyped(key.toEditorSettingsKey(), key.querySettingsKey(fileAddress, mediaType))
    }
  }

/**
 * The editor getter converts the entity on each access, so it reflects current database state.
 * mutate applies the change inside an asynchronous plugin change and returns its Job.
 */
fun EditorEntity.editorModel(pluginScope: PluginScope, oneLine: Boolean): EditorModel {
  val dbEditor = this
  return object : EditorModel {
    override val editor: Editor get() = dbEditor.asEditor(oneLine)

    override fun mutate(f: MutableEditor.() -> Unit): Job =
      pluginScope.changeAsync {
        dbEditor.mutate(f)
      }
  }
}

/**
 * Adds an entity when the composable enters composition and deletes it when it leaves. In
 * read-only contexts it does nothing. Both the add and the delete run asynchronously through the
 * plugin scope.
 */
@Composable
private fun NoriaContext.plantEntity(change: ChangeScope.() -> Entity?) {
  if (isReadOnly()) {
    return
  }
  val pluginScope = LocalPluginScope.current
  remember {
    object : RememberObserver {
      private var planted: Entity? = null

      /**
       * The entity returned by the change is kept in planted, so onForgotten can delete that same
       * entity.
       */
      override fun onRemembered() {
        pluginScope.changeAsync { planted = change() }
      }

      override fun onForgotten() {
        pluginScope.changeAsync { planted?.delete() }
      }

      override fun onAbandoned() {}
    }
  }
}

@Composable
fun NoriaContext.subscribeToDaemon(editor: EditorEntity) {
  plantEntity {
    if (editor.exists()) {
      new(VisibleEditorEntity::class) {
        this.editor = editor
      }
    }
    else null
  }
}

/**
 * A key missing from the map falls back to the key's default value.
 */
private inline fun <T> BoundedOpenMap<EditorSettingsDomain, Any>.setting(key: SettingsKey<T>): T =
  this[key.toEditorSettingsKey()] ?: key.defaultValue

@Composable
fun NoriaContext.editorData(dbEditor: EditorEntity,
               theme: Theme,
               settings: BoundedOpenMap<EditorSettingsDomain, Any>,
               softWrapBuilder: LinesCache.SoftWrapBuilder? = null
): EditorData {
  val pluginScope = LocalPluginScope.current
  val syntaxEditorData = syntaxEditorData(dbEditor)

  // The scroll-command timestamp is kept as durable state per editor entity and passed to the view
  // under EditorScrollCommandCellKey.
  val scrollCommandTimestampDurableState = durableState(dbEditor, "scrollCommandTimestamp") {
    ScrollCommandTimestampDurableState(dbEditor)()
  }

  val dbDocument = dbEditor.document
  val text = dbDocument.text

  // Popups whose entity has no factory are skipped.
  val popups: List<EditorPopup> = lookup(EditorPopupEntity::editor, dbEditor).mapNotNull { popupEntity ->
    popupEntity.factory?.invoke(popupEntity)
  }
  // Aux carets are the carets of other users' editors on the same document that are currently
  // focused. Editors of the same user, including this one, are excluded by uid.
  val auxCarets = dbEditor.document.editors
    .filter { remoteEditor -> remoteEditor.user.uid != dbEditor.user.uid && remoteEditor.focused }
    .map { editor -> editor.multiCaretEntity.snapshot() }
  val mainCaret = dbEditor.multiCaretEntity.snapshot()

  val (markup, gutterWidgets) = dbEditor.collectMarkupAndGutterWidgets()
  val inlays = dbEditor.allInlays
  val interlines = dbEditor.allInterlines
  val postlines = dbEditor.allPostlines
  // Folds come from the layout's markup; an editor without a layout gets an empty fold set.
  val folds = dbEditor.layout?.editorMarkup?.folds ?: Intervals.droppingCollapsed<Long>().empty()

  // Inlay and fold renderers draw nothing here; the same instances are passed to the lines cache
  // resizer.
  val inlayRenderer: @Composable (Interline) -> Unit = { }
  val foldRenderer: @Composable (Interval<Long, *>) -> Unit = { }
  val gutterWidgetRenderer = GutterWidgetRenderer
  val caretPulseEnabled = settings.setting(EditorSettingsKeys.pulseEditorCaretWhenBusy)
  val isCaretBlinkEnabled = settings.setting(EditorRenderingSettingsKeys.caretBlinkingEnabled)
  val existingLinesCache = dbEditor.layout?.linesCache
  // The layout's lines cache is reused only when no soft-wrap builder is given. Otherwise a new
  // cache is built from the text with no inlays or folds, using the given builder or a fixed-width
  // one.
  val linesCache = if (existingLinesCache != null && softWrapBuilder == null) {
    existingLinesCache
  }
  else {
    LinesCache.fromText(
      text,
      Intervals.droppingCollapsed<Long>().empty(),
      Intervals.droppingCollapsed<Long>().empty(),
      softWrapBuilder = softWrapBuilder ?: LinesCache.FixedWidthSoftWrapBuilder()
    )
  }
  // Visual guides are sent only when they are enabled; otherwise the list is empty even if guides
  // are configured.
  val guides = if (settings.setting(EditorRenderingSettingsKeys.showVisualGuides))
    settings.setting(EditorRenderingSettingsKeys.guides)
  else
    emptyList()
  val relativeLineNumbers =
    settings.setting(EditorRenderingSettingsKeys.lineNumbers) == RenderLineNumbers.Relative
  val highlightActiveLine = settings.setting(EditorRenderingSettingsKeys.activeLineHighlightEnabled)
  val caretRenderer = settings.setting(EditorRenderingSettingsKeys.caretShape).caretRenderer
  val isSmoothCaretEnabled = settings.setting(EditorRenderingSettingsKeys.caretSmoothAnimation)
  val languageId = dbEditor.document.languageId
  val fileAddress = dbEditor.document.locationFileAddress

  val userActionTimestampCell = cell { UserActionTimestampCell(dbEditor)(this@editorData) }
  val postlinesBarrierState = state { postlinesBarrierInit() }
  val secondsCellForPostlinesRendering = activeCell { SecondsCellForPostlinesRendering(this@editorData) }

  // postlines are released only after the user has not acted for POSTLINES_DEBOUNCE_MS
  _lambda {
    val lastUserAction = userActionTimestampCell.read()
    val seconds = secondsCellForPostlinesRendering.read()
    postlinesBarrierState.update(lastUserAction == null || seconds - lastUserAction >= POSTLINES_DEBOUNCE_MS)
  }

  // Highlighting status is reported in its own tracked block, so it is re-run on its own inputs
  // without rebuilding the rest.
  _lambda {
    reportHighlightingStatus(syntaxEditorData, settings, dbDocument, dbEditor)
  }

  val ast = syntaxEditorData.ast
  val lineWidgets = getLineWidgets(text, theme, mainCaret)
  val command = dbEditor.layout?.scrollCommand
  val place = dbEditor.layout?.editorFocusPlace ?: EditorFocusPlace.EditorText
  // Extra data for the view: keys for media type, language and file address are added only when
  // those values exist. The viewport observer writes each new viewport back to the layout through
  // an asynchronous change.
  val editorDataMap = OpenMap<EditorData> {
    if (FeatureFlags.disableGutter) {
      set(DisableGutter, Unit)
    }
    set(EditorScrollCommandCellKey, scrollCommandTimestampDurableState)
    set(EditorViewportObserverKey, { viewport, _ -> pluginScope.changeAsync { dbEditor.layout?.viewport = viewport } })
    set(TextChunkWithOneParagraph, FeatureFlags.renderTextChunkWithOneParagraph)
    set(PostlinesBarrier, postlinesBarrierState)
    set(SecondsState, secondsCellForPostlinesRendering)
    dbEditor.document.mediaType?.let { mediaType ->
      set(MediaTypeEditorDataKey, mediaType)
    }
    languageId?.let {
      set(LanguageIdEditorDataKey, it)
    }
    fileAddress?.let {
      set(FileAddressEditorDataKey, it)
    }
    set(PaintCurrentLine, highlightActiveLine)
    set(EditorEntityKey, dbEditor)
    if (relativeLineNumbers) {
      set(LineNumberRendererKey, LineNumberRenderer { documentLine, caretLine ->
        val relativeLineNumber = abs(documentLine - caretLine)
        (if (relativeLineNumber == 0L) documentLine + 1 else relativeLineNumber).toString()
      })
    }
  }
  val closedSyntaxHighlighter = syntaxEditorData.closedSyntaxHighlighter
  // When the layout has slices, only those ranges of the cache are laid out; otherwise the full
  // cache is used.
  val linesLayout = linesCache.let { cache ->
    dbEditor.layout?.slices?.let { ranges -> cache.slice(ranges) } ?: cache
  }
  val interlineRenderer = interlineRenderer()
  // An explicit soft-wrap setting in the map wins over the editor entity's own soft-wrap value.
  val softWrapEnabled = settings[EditorSettingsKeys.softWrapEnabled.toEditorSettingsKey()] ?: dbEditor.softWrapEnabled()
  val guideToSoftWrapBy = settings.setting(EditorRenderingSettingsKeys.guideToSoftWrapBy)
  val whitespace = settings.setting(EditorRenderingSettingsKeys.renderWhitespace)
  // When the view asks for a new soft-wrap builder, the cache is rebuilt from the current text,
  // inlays, interlines and folds of this editor.
  val resizer = LinesCacheResizer { newSoftWrapBuilder ->
    resizeLinesCache(linesCache, newSoftWrapBuilder, inlayRenderer, foldRenderer, text, inlays, interlines, folds, dbEditor)
  }
  val foldableRegions = syntaxEditorData.foldableRegions
  // Indent guides are read from global settings, not from the per-editor settings map.
  val showIndentGuides: Boolean = EditorRenderingSettingsKeys.showIndentGuides.querySettingsKey()

  return EditorData(
    text,
    ast,
    mainCaret,
    auxCarets,
    markup,
    guides,
    gutterWidgets,
    inlays,
    interlines,
    postlines,
    foldableRegions,
    folds,
    theme,
    popups,
    place,
    lineWidgets,
    command,
    userActionTimestampCell,
    settings,
    editorDataMap,
    closedSyntaxHighlighter,
    { paintBackground, paintPost ->
      caretsView(dbEditor, theme, caretRenderer, mainCaret, isCaretBlinkEnabled, caretPulseEnabled,
                 isSmoothCaretEnabled, text, paintBackground, paintPost)
    },
    inlayRenderer,
    gutterWidgetRenderer,
    interlineRenderer,
    postlinesView,
    foldRenderer,
    { lineExtraInfoProvider ->
      lineNumbersView(settings, interlines, languageId, dbDocument, fileAddress, dbEditor, lineExtraInfoProvider)
    },
    linesLayout,
    softWrapEnabled,
    guideToSoftWrapBy,
    showIndentGuides,
    whitespace,
    { event, position -> handleEditorMouseEvent(dbEditor, event, position) },
    { },
    resizer,
    { gutterWidget, enabled, locations, onClick ->
      gutterWidgetTooltipView(dbEditor, gutterWidget, enabled, locations, onClick)
    }
  )
}

private fun interlineRenderer(): @Composable (Interline, BoundedOpenMap<EditorData, Any>) -> Unit =
  { interline, editorData ->
    renderInterline(interline, editorData)
  }

@Composable
internal fun NoriaContext.generateCodeMessageView() {
  Row {
    GenerateCodeMessageRow()
  }
}

/**
 * Filter markup intervals based on disabled markup regions.
 */
fun IntervalsQuery<Long, MarkupData>.filterDisabled(disabled: Set<DisabledMarkupIntervals>): IntervalsQuery<Long, MarkupData> {
  // Each markup interval becomes two events. The end event carries the interval's end offset in
  // its from field, so sorting by from orders every event by position.
  val markupEvents = asIterable().map {
    listOf(
      MarkupEvent.MarkupStart(it.id, it.from, it),
      MarkupEvent.MarkupEnd(it.id, it.to),
    )
  }.flatten()
  val disabledEvents = disabled.map { d ->
    d.disabledRanges.map { r -> r to d.disableFilter }
  }.flatten().map { (range, filter) ->
    listOf(
      MarkupEvent.DisableMarkupStart(range.id, range.from, filter),
      MarkupEvent.DisableMarkupEnd(range.id, range.to),
    )
  }.flatten()
  // At the same position end events sort before start events. For example, markup [5, 10) and a
  // disabled range starting at 10 give MarkupEnd first, so the markup is kept. A markup starting
  // where a disabled range ends is kept for the same reason. Ties between starts are ordered by
  // id.
  val events = (markupEvents + disabledEvents).sortedWith(compareBy<MarkupEvent>(
    { it.from },
    { it is MarkupEvent.MarkupStart || it is MarkupEvent.DisableMarkupStart },
    { it.id },
  ))

  // Markup is keyed by interval id and filters by range id, so a second start with an id already
  // open replaces the first.
  val openMarkup = HashMap<Long, Interval<Long, MarkupData>>()
  val disabledFilters = HashMap<Long, (Interval<Long, out MarkupData>) -> Boolean>()
  val filtered = ArrayList<Interval<Long, MarkupData>>()

  for (e in events) {
    when (e) {
      is MarkupEvent.MarkupStart -> {
        // Markup that starts while a matching filter is active is never opened, so its end event
        // finds nothing and it is not kept.
        val markupDisabled = disabledFilters.values.any { it(e.markup) }
        if (!markupDisabled) {
          openMarkup[e.id] = e.markup
        }
      }
      is MarkupEvent.MarkupEnd -> {
        val markup = openMarkup[e.id]
        if (markup != null) {
          filtered.add(markup)
          openMarkup.remove(e.id)
        }
      }
      is MarkupEvent.DisableMarkupStart -> {
        // A disabled range starting inside open markup removes every open interval its filter
        // matches, so markup that overlaps the range at all is dropped even if it began earlier.
        val toRemove = openMarkup.filter { e.filter(it.value) }.map { it.key }
        toRemove.forEach { openMarkup.remove(it) }
        disabledFilters[e.id] = e.filter
      }
      is MarkupEvent.DisableMarkupEnd -> {
        disabledFilters.remove(e.id)
      }
    }
  }
  return Intervals.droppingCollapsed<Long>().fromIntervals(filtered)
}

/**
 * Events of the sweep in filterDisabled; from is the position the event sits at, which for end
 * events is the interval's end.
 */
internal sealed interface MarkupEvent {
  val id: Long
  val from: Long

  data class MarkupStart(override val id: Long, override val from: Long, val markup: Interval<Long, MarkupData>) : MarkupEvent
  data class MarkupEnd(override val id: Long, override val from: Long) : MarkupEvent
  data class DisableMarkupStart(override val id: Long, override val from: Long, val filter: (Interval<Long, out MarkupData>) -> Boolean) : MarkupEvent
  data class DisableMarkupEnd(override val id: Long, override val from: Long) : MarkupEvent
}

/**
 * Only markup entities that are not editor components, or that belong to this editor, are used;
 * others' editor-local markup is skipped.
 */
private fun EditorEntity.collectMarkupAndGutterWidgets(): Pair<IntervalsQuery<Long, MarkupData>, IntervalsQuery<Long, GutterWidget>> {
  val markupEntities = lookup(DocumentMarkupEntity::document, document).filter { markupEntity ->
    markupEntity is EditorComponentEntity<*> && markupEntity.editor == this || markupEntity !is EditorComponentEntity<*>
  }

  // Layers are ordered by their layer value before merging; each entity gives its markup and
  // gutter widgets as a pair, split into two lists.
  val (markups, gutterWidgets) = markupEntities.sortedBy { markupEntity -> markupEntity.layer }.map { markupEntity ->
    markupEntity.intervals to markupEntity.gutterWidgets
  }.unzip()
  val editorMarkup = layout?.editorMarkup?.intervals ?: Intervals.droppingCollapsed<Long>().empty()

  val disabledMarkup = lookup(DisabledMarkupIntervals::document, document)

  // The layout's own markup is merged last. Null queries from entities are skipped in both folds,
  // and the layout markup adds no gutter widgets.
  val allMarkups = (markups + listOf(editorMarkup)).fold(IntervalsQuery.empty<Long, MarkupData>()) { acc, q ->
    if (q != null) acc + q else acc
  }
  // The disabled-markup sweep runs only when the document has disabled regions.
  val enabledMarkups = if (disabledMarkup.isEmpty()) allMarkups else allMarkups.filterDisabled(disabledMarkup)
  return enabledMarkups to gutterWidgets.fold(IntervalsQuery.empty<Long, GutterWidget>()) { acc, q ->
    if (q != null) acc + q else acc
  }
}

/**
 * Registers editorViewActionIds with reportedActions.
 */
fun ContributionScope.registerEditorViewActionIds() {
  reportedActions {
    editorViewActionIds
  }
}
