/*
 * Draws an editor inside horizontal and vertical scroll cores, with an optional problems overlay,
 * scrollbars, search and run/debug panels and a status bar below it. Each scrollableEditor
 * overload takes its scroll states from the editor data's meta when they are there and otherwise
 * makes local ones. The simple editor views turn a StateCell<SimpleEditorState> into EditorData
 * and hand it to scrollableEditor. In the second overload, a scroll command carried by the data
 * becomes a new vertical scroll position inside a LaunchedEffect. The viewport the editor reports
 * is also copied into local state through observingViewport, and the navigation bar is whatever
 * bar editorStatusBarExtension registered.
 */
package fleet.frontend.ui.editor

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.State
import fleet.common.document.EditorEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.theme
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.util.openmap.BoundedOpenMap
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.components.invertedScroll
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.editorData
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.core.ScrollState
import androidx.compose.foundation.focusGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import andel.editor.EditorScrollKind
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.foundation.layout.Box
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.EditorViewportObserverKey
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.zIndex
import noria.ui.WithNoriaContext
import fleet.frontend.ui.components.MeasurePolicyAdapter
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.settings.SettingsKey
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.foundation.focusData
import fleet.compose.theme.testData
import fleet.compose.theme.components.ScrollBar
import fleet.compose.theme.components.scrollBarOptions
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.ui.components.StatusBar
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.persistentHashMapOf
import noria.model.components.editor.RenderLineNumbers
import noria.ui.withModifier
import noria.ui.components.DragDirection
import noria.ui.components.ScrollBarVisibility
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.createEditorId
import noria.ui.components.editor.createInterlineHostId
import noria.ui.components.editor.editorLineHeight
import noria.ui.components.editor.getInterlinesAboveLine
import noria.ui.components.editor.measure
import noria.ui.components.editor.topY
import noria.ui.components.editor.simpleEditorModel
import noria.ui.components.editor.createInsertSpaceAction
import noria.ui.core.boundary
import noria.ui.core.focusState
import noria.ui.core.scrollCore
import noria.ui.core.ScrollDirection

/**
 * Resolves both scroll cells and a status bar cell, then passes them on with the other views. When
 * statusBarData is given, isEditorViewFocused must be given too, because it is read with !! inside
 * the status bar cell.
 */
@Composable
fun NoriaContext.scrollableEditor(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)? = null,
  stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)? = null,
  templateChooserView: (FocusTargetScope.() -> Unit)? = null,
  searchPanelView: (NoriaContext.() -> Unit)? = null,
  runDebugPanelView: (NoriaContext.() -> Unit)? = null,
  overrideInputMethodHandler: InputMethodHandler? = null,
  statusBarData: State<EditorStatusBarData>? = null,
  isEditorViewFocused: Cell<Boolean>? = null,
) {
  // Scroll states provided by the editor take precedence over locally remembered ones.
  val horizontalScrollState = memo {
    editorData.value.meta[EditorHorizontalScrollState] as StateCell<ScrollState>? ?: run {
      state { ScrollState.empty() }
    }
  }

  // The vertical cell comes from the meta if present, else a local cell starting at
  // ScrollState.empty(). With scrollStartAtTheBottom set to true, invertedScroll wraps that cell
  // and is used in its place.
  val verticalScrollState = memo {
    val data = editorData.value
    val scrollState = data.meta[EditorVerticalScrollState] as StateCell<ScrollState>? ?: run {
      state { ScrollState.empty() }
    }
    // Comparing with true means a missing or null setting leaves the scroll uninverted.
    if (data.settings[EditorSettingsKey(EditorRenderingSettingsKeys.scrollStartAtTheBottom)] == true) {
      invertedScroll(scrollState)
    }
    else scrollState
  }

  Column {
    // This is null when the meta has no EditorEntityKey entry.
    val editorEntity = memo { editorData.value.meta[EditorEntityKey] as EditorEntity? }
    // The status bar is only shown while the editor view is focused.
    val statusBarCell = rememberCell {
      statusBarData?.let { data ->
        data.value.run {
          // The copy keeps every field of the caller's data and only ANDs isStatusBarEnabled with
          // the current focus flag.
          copy(isStatusBarEnabled = isStatusBarEnabled && read(isEditorViewFocused!!))
        }
      }
    }

    // statusBarDataState holds null when no statusBarData was passed, which is why the receiving
    // parameter is nullable.
    CellConsumer(statusBarCell) { statusBarDataState ->
      scrollableEditorContent(
        templateChooserView = templateChooserView,
        stickyLinesView = stickyLinesView,
        verticalScrollState = verticalScrollState,
        horizontalScrollState = horizontalScrollState,
        inputMethodHandler = overrideInputMethodHandler,
        editorEntity = editorEntity,
        fileStatusAndProblemsView = fileStatusAndProblemsView,
        editorModel = editorModel,
        editorData = editorData,
        statusBarData = statusBarDataState,
        searchPanelView = searchPanelView,
        runDebugPanelView = runDebugPanelView
      )
    }
  }
}

private fun NoriaContext.scrollableEditorContent(
  editorData: State<EditorData>,
  fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)?,
  inputMethodHandler: InputMethodHandler?,
  editorEntity: EditorEntity?,
  verticalScrollState: StateCell<ScrollState>,
  horizontalScrollState: StateCell<ScrollState>,
  templateChooserView: (FocusTargetScope.() -> Unit)?,
  stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)?,
  statusBarData: State<EditorStatusBarData?>,
  searchPanelView: (NoriaContext.() -> Unit)?,
  runDebugPanelView: (NoriaContext.() -> Unit)?,
  editorModel: EditorModel,
) {
}

/**
 * Builds EditorData from the given snapshot, the model cell, the current theme and the caller's
 * settings. It passes isEditorViewFocused as null and no status bar data, so the non-null read of
 * the focus cell is never reached.
 */
@Composable
fun NoriaContext.simpleScrollableEditorView(
  simpleEditorState: SimpleEditorState,
  model: StateCell<SimpleEditorState>,
  settings: BoundedOpenMap<EditorSettingsDomain, Any?>,
  editorModel: EditorModel,
) {
  val editorDataCell = rememberCell {
    simpleEditorState.editorData(model, theme, settings)
  }

  CellConsumer(editorDataCell) { editorDataState ->
    scrollableEditor(
      editorModel = editorModel,
      editorData = editorDataState,
      isEditorViewFocused = null,
    )
  }
}

/**
 * 344.dp plus 24.dp, so 368.dp in total.
 */
val problemsViewWidth: Dp = 344.dp + 24.dp

/**
 * Wraps a general settings key so it can index EditorData.settings and the editor settings maps.
 */
inline fun <V> SettingsKey<V>.toEditorSettingsKey(): EditorSettingsKey<V> = EditorSettingsKey(this)

/**
 * Starts from an empty persistent hash map, switches off scrollbar marks, the status and
 * navigation bars, breakpoints, foldings, both suggestions and the floating debug panel, and keeps
 * line numbers on. It returns an immutable snapshot, so callers cannot change the defaults through
 * the result.
 */
fun defaultSimpleEditorViewSettings(): BoundedOpenMap<EditorSettingsDomain, Any> {
  val settings: MutableBoundedOpenMap<EditorSettingsDomain, Any> = MutableBoundedOpenMap.from(persistentHashMapOf())
  settings[EditorRenderingSettingsKeys.showScrollbarMarks.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showStatusBar.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showNavBar.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showBreakpoints.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showFoldings.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.lineNumbers.toEditorSettingsKey()] = RenderLineNumbers.On
  settings[EditorRenderingSettingsKeys.showFileTemplatesSuggestion.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showChooseLanguageSuggestion.toEditorSettingsKey()] = false
  settings[EditorRenderingSettingsKeys.showFloatingDebugPanel.toEditorSettingsKey()] = false
  // The overscroll kind is stored as the string "None", not as an OverscrollKind constant.
  settings[EditorRenderingSettingsKeys.overscrollKind.toEditorSettingsKey()] = "None"
  return settings.persistent()
}

/**
 * Inside a boundary, this builds an editor model from the cell and EditorData from the model's
 * current state plus the settings. It then uses the second scrollableEditor with an unbound focus
 * binding for the Editor place and no status bar.
 */
@Composable
fun NoriaContext.simpleScrollableEditorView(
  model: StateCell<SimpleEditorState>,
  settings: BoundedOpenMap<EditorSettingsDomain, Any> = defaultSimpleEditorViewSettings(),
) {
  boundary {
    val simpleEditorState = read(model)
    val editorModel = simpleEditorModel(model)
    val editorDataCell = rememberCell {
      EditorData(
        state = read(model).state,
        settings = settings,
      )
    }
    CellConsumer(editorDataCell) { editorData ->
      scrollableEditor(
        editorData = editorData,
        editorModel = editorModel,
        focusBinding = FocusBinding.unbound(EditorLayoutFocusPlace.Editor),
        overrideInputMethodHandler = null,
        statusBarData = null
      )
    }
  }
}

/**
 * The column carries the focus binding and records whether focus is anywhere inside it. From top
 * to bottom it holds a zero-height problems overlay, the horizontally scrolling editor box with
 * the vertical bar over its right edge, the horizontal bar, the panels and the status bar.
 */
@Composable
fun NoriaContext.scrollableEditor(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  focusBinding: FocusBinding<EditorLayoutFocusPlace> = remember { FocusBinding.unbound(EditorLayoutFocusPlace.Editor) },
  overrideInputMethodHandler: InputMethodHandler? = null,
  statusBarData: State<EditorStatusBarData>? = null,
  searchPanelView: ((NoriaContext) -> Unit)? = null,
  templateChooserView: ((FocusTargetScope) -> Unit)? = null,
  runDebugPanelView: ((NoriaContext) -> Unit)? = null,
  stickyLinesView: ((NoriaContext, StickyLinesParams) -> Unit)? = null,
  fileStatusAndProblemsView: ((NoriaContext, ProblemsViewParams) -> Unit)? = null,
) {
  boundary {
    // Both cells are memoized with editorData as the key.
    val horizontalScrollState: StateCell<ScrollState> = memo(editorData) {
      horizontalScrollStateCell(editorData)
    }
    val verticalScrollState: StateCell<ScrollState> = memo(editorData) {
      verticalScrollStateCell(editorData)
    }
    // Whether the focus is within the editor's view: its status bar shows the status while it is (the navigation bar always).
    val isEditorViewFocused = remember { mutableStateOf(false) }

    // hasFocus is true when the column itself or any descendant holds focus, so focus in the
    // panels or the status bar also counts.
    Column(
      Modifier
        .testData(EditorViewKeys.editorData, editorData)
        .focusBinding(focusBinding)
        .onFocusChanged { isEditorViewFocused.value = it.hasFocus },
    ) {
      // The file's analysis status and its problems view (the problem cards and the list they open), as the first
      // commit's editor box draws them: over the top right of the text, taking no room of their own.
      val editorEntity = editorData.value.meta[EditorEntityKey] as EditorEntity?
      if (fileStatusAndProblemsView != null && editorEntity != null) {
        // Dropping the minimum constraints lets the overlay take its natural size, and reporting a
        // 0×0 layout keeps it from pushing the editor down. zIndex 1 draws it over the editor that
        // follows in the column.
        androidx.compose.foundation.layout.Box(Modifier.zIndex(1f).layout { measurable, constraints ->
          val view = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
          // For example, with maxWidth 1000px, a 300px-wide view and a density of 1, it is placed
          // at x = 1000 − 300 − 16 = 684 and y = 6.
          layout(0, 0) { view.place(constraints.maxWidth - view.width - 16.dp.roundToPx(), 6.dp.roundToPx()) }
        }) { WithNoriaContext { fileStatusAndProblemsView(this, ProblemsViewParams(editorEntity) {}) } }
      }
      // The editor in its scroll core, its text the padding below the top, the sticky lines over it (they wait for the
      // viewport the editor hands to its observer), as the first commit's editor box draws them.
      val paddingTop = 12.dp
      // This stays null until the editor first reports a viewport through the observer installed
      // below.
      val viewportState = remember { mutableStateOf<EditorViewport?>(null) }
      // Keyed on the editorData State, the derived state re-wraps each new data value with the
      // chained viewport observer.
      val editorDataState = remember(editorData) { derivedStateOf { observingViewport(editorData.value, viewportState) } }
      // A scroll command (an action moved the caret, a search found an occurrence) brings the line of its offset (as the
      // line layout shows it, folded lines joined; its text where the gutter lays it out, below the lines before it with their
      // interlines and its own interlines above it: code vision, a usages block) into view, below the padding and the lines
      // its vertical kind keeps above it (a sticky line's click keeps the sticky rows'), or above the bottom.
      val command = editorData.value.scrollCommand
      // Keying on the timestamp restarts the effect for each new command. A null command gives a
      // null key and the effect returns at the offset lookup.
      LaunchedEffect(command?.timestamp) {
        val scroll = verticalScrollState.value
        // Until the viewport has a measured height the effect stops here, and it runs again only
        // when the command's timestamp changes.
        val view = scroll.viewportSize?.height ?: return@LaunchedEffect
        val data = editorData.value
        val lineHeight = data.fontMetrics.effectiveLineHeight
        val line = data.linesLayout.line(command?.offsetTo ?: return@LaunchedEffect)
        val interlines = getInterlinesAboveLine(data.interlines.query(line.from, line.to).toList(), data.folds.query(line.from, line.to), line, false)
        // top is the line's y in content coordinates: the padding, plus the line's own top, plus
        // the height of the interlines that stand above it.
        val top = paddingTop + line.topY(data.fontMetrics) + measure(interlines).toHeight(lineHeight)
        // For a Padded kind with leftCharacters 3, a padding of 12 and a lineHeight of 20, above
        // is 12 + 20 × 3 = 72. Any other kind gives just the padding.
        val above = paddingTop + lineHeight * ((command.scrollKindRight as? EditorScrollKind.Padded)?.leftCharacters ?: 0)
        // Take position 100, view 400, lineHeight 20 and above 72. top 300 is visible, since 228 ≥
        // 100 and 320 ≤ 500, so the position stays 100. top 50 gives −22, coerced to 0. top 600
        // gives 620 − 400 = 220. GoldenRatio only applies when the line is not already visible: at
        // top 600 it gives 600 − 380 × 0.382 ≈ 454.8.
        val y = when {
          top - above >= scroll.position.y && top + lineHeight <= scroll.position.y + view -> scroll.position.y
          // A navigation (GoldenRatio) puts a line it brings into view a golden section below the top.
          command.scrollKindRight == EditorScrollKind.GoldenRatio -> (top - (view - lineHeight) * 0.382f).coerceAtLeast(0.dp)
          top - above < scroll.position.y -> (top - above).coerceAtLeast(0.dp)
          else -> top + lineHeight - view
        }
        // The cell is written only when the position actually changes, so a line that is already
        // visible causes no update.
        if (y != scroll.position.y) verticalScrollState.update { it.copy(position = it.position.copy(y = y)) }
      }
      // A null scroll cell would skip the scroll core. Here the cell is always present.
      withScrollCore(ScrollDirection.Horizontal, horizontalScrollState) {
        // The editor with its gutter is the editor's place Editor (as the first commit's ScrollableEditorContent has it).
        Box(Modifier.weight(1f).focusData(EditorModelFocusData(editorModel)).focusBindingGroup(EditorLayoutFocusPlace.Editor),
            propagateMinConstraints = true) {
          // paddingTop goes in both as a remembered state and as a plain value, and the vertical
          // cell is passed twice. The gutter size starts at zero on every side.
          ScrollableEditorBoxContent(remember { mutableStateOf(paddingTop) }, verticalScrollState,
                                     remember { mutableStateOf(GutterSize(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)) }, editorDataState, editorModel,
                                     overrideInputMethodHandler, stickyLinesView, verticalScrollState, paddingTop, viewportState,
                                     FocusTargetScope(this))
          // The vertical scrollbar depends on showScrollbarMarks. The default settings turn this off,
          // so simpleScrollableEditorView shows only the horizontal bar. It lies over the right edge of the text's box,
          // as the first commit's editor box draws it, not below it in the column (over the panel under the editor).
          if (scrollbarMarksEnabled(editorData.value)) {
            verticalScrollbar(verticalScrollState, alwaysShowVerticalScrollbar = false)
          }
        }
      }
      // This sits below the scroll core in the column and appears only on hover.
      horizontalScrollBar(horizontalScrollState, alwaysShowHorizontalScrollbar = false)
      // The search panel (Find opens it) and the run/debug panel, as the first commit's panels boundary draws them.
      if (searchPanelView != null || runDebugPanelView != null) {
        searchAndDebugPanels(remember { mutableStateOf(null) }, searchPanelView, runDebugPanelView)
      }
      if (statusBarData != null) {
        // The derived state re-reads both the data and the focus flag. The status section is
        // therefore hidden whenever focus leaves the column, while the navigation bar keeps its
        // own flag.
        EditorStatusBar(remember(statusBarData) { derivedStateOf { statusBarData.value.run { copy(isStatusBarEnabled = isStatusBarEnabled && isEditorViewFocused.value) } } },
                        requestEditorFocus = {})
      }
    }
  }
}

/** [data] whose viewport observer also keeps the viewport in [viewportState]. */
private fun observingViewport(data: EditorData, viewportState: MutableState<EditorViewport?>): EditorData {
  // The existing observer is kept and called first, so an observer set upstream still receives
  // every viewport and its author.
  val observer = data.meta[EditorViewportObserverKey]
  return data.copy(meta = data.meta.assoc(EditorViewportObserverKey) { viewport: EditorViewport, author: Any ->
    observer?.invoke(viewport, author)
    viewportState.value = viewport
  })
}

/**
 * The navigation and status flags are memoized on the data State. Each section of StatusBar
 * renders only when its flag is true.
 */
@Composable
fun NoriaContext.EditorStatusBar(statusBarData: State<EditorStatusBarData>, modifier: Modifier = Modifier,
                                 requestEditorFocus: () -> Unit) = boundary {

  val isNavigationBarEnabled: Boolean = memo(statusBarData) { editorStatusBarNavigationEnabled(statusBarData) }
  val isStatusBarEnabled: Boolean = memo(statusBarData) { editorStatusBarEnabled(statusBarData) }

  // Focus data is attached only when the data names an editor, and the caller's modifier is used
  // unchanged otherwise.
  val statusBarModifier = statusBarData.value.editor?.let { editor ->
    modifier.focusData {
      editorStatusBarFocusData(editor)
    }
  } ?: modifier

  StatusBar(
    navigationBar = {
      if (isNavigationBarEnabled) {
        NavigationBar(statusBarData, requestEditorFocus)
      }
    },
    statusBar = {
      if (isStatusBarEnabled) {
        editorStatusBarStatus(statusBarData)
      }
    },
    modifier = statusBarModifier
  )
}

/**
 * Finds the enum constant named [lookup], or null if there is none.
 */
private inline fun <reified T : Enum<T>> valueOfOrNull(lookup: String): T? =
  enumValues<T>().firstOrNull { it.name == lookup }

/**
 * Gives the blank space allowed below the last line for each overscroll kind. With lineHeight 20,
 * viewport 600 and paddingTop 12, Half gives 300 and Full gives 600 − 40 − 12 = 548. A viewport
 * shorter than two lines plus the padding makes Full negative.
 */
@Composable
internal fun NoriaContext.overscrollPadding(
  viewportHeight: Cell<Dp>,
  overscrollKind: OverscrollKind,
  paddingTop: Dp,
): Dp = when (overscrollKind) {
  // five lines of space below the last line
  OverscrollKind.Fixed -> editorLineHeight() * 5
  OverscrollKind.Half -> {
    read(viewportHeight) / 2f
  }
  OverscrollKind.Full -> {
    read(viewportHeight) - 2 * editorLineHeight() - paddingTop
  }
  OverscrollKind.None -> 0.dp
}

/**
 * Lays the gutter and the editor side by side through GutterMeasurePolicy on the chosen side. Both
 * receive the same interlineHostKey, and the gutter is told whether the editor itself is focused.
 */
@Composable
fun NoriaContext.editorWithGutterView(editorData: State<EditorData>,
                                      editorModel: EditorModel,
                                      editorId: EditorID = createEditorId(),
                                      overrideInputMethodHandler: InputMethodHandler? = null,
                                      gutterSide: GutterSide = GutterSide.Left,
                                      gutterExtenderProvider: GutterExtenderProvider? = null): GutterSize {
  val interlineHostKey = InterlineHostKey(createInterlineHostId())
  val editorFocusRequester = remember { FocusRequester() }
  var editorFocusState: FocusState? by remember { mutableStateOf(null) }
  // This is assigned inside the withModifier block, whose content may be drawn after this returns: until it has
  // been, the size of the last pass (none at first) is returned.
  var gutterSize by remember { mutableStateOf(GutterSize(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)) }
  withModifier(
    Modifier
      .contextActions(createInsertSpaceAction(true))
      .focusProperties {
        // Focus entering the group is sent to the editor's requester rather than to the first
        // focusable child, which could be the gutter.
        enter = { editorFocusRequester }
      }
      .focusGroup()
      .focusData(EditorModelFocusData(editorModel))
  ) {
    // The gutter beside the editor, on gutterSide, as the gutter's measure policy lays them out (the gutter, even a
    // disabled one, is the first of the two).
    Layout(content = { GutterEditorLayout({ it.withModifier(Modifier) {
    gutterSize = editorGutter(
      editorData = editorData,
      editorModel = editorModel,
      interlineHostKey = interlineHostKey,
      gutterSide = gutterSide,
      gutterExtenderProvider = gutterExtenderProvider,
      editorFocused = editorFocusState?.isFocused == true,
    )
    } }, {
    // Storing the editor's own focus state here drives the gutter's editorFocused argument on the
    // next composition.
    it.withModifier(Modifier.focusRequester(editorFocusRequester).onFocusChanged { editorFocusState = it }) {
      editorView(
        editorData = editorData,
        editorModel = editorModel,
        editorId = editorId,
        interlineHostKey = interlineHostKey,
        overrideInputMethodHandler = overrideInputMethodHandler,
      )
    } })(this) }, measurePolicy = MeasurePolicyAdapter(GutterMeasurePolicy(gutterSide)))
  }

  return gutterSize
}

/**
 * When the cell is null the builder runs directly, with no scrolling in that direction. Otherwise
 * scrollCore wraps the builder with the cell.
 */
@Composable
internal inline fun NoriaContext.withScrollCore(
  direction: ScrollDirection,
  scrollStateModel: StateCell<ScrollState>?,
  builder: NoriaContext.() -> Unit,
) {
  if (scrollStateModel == null) {
    builder()
  }
  else {
    scrollCore(direction, scrollStateModel = scrollStateModel, builder = builder)
  }
}

/**
 * Only an explicit true enables the marks, so a missing or null setting disables them.
 */
internal fun scrollbarMarksEnabled(editorData: EditorData): Boolean =
  editorData.settings[EditorRenderingSettingsKeys.showScrollbarMarks.toEditorSettingsKey()] == true

/**
 * Sticky lines stay off unless the setting is true. An unset count defaults to 5 and an unset
 * extra scroll to 2.
 */
internal fun stickyLinesSettings(editorData: EditorData): StickyLinesSettings =
  StickyLinesSettings(
    editorData.settings[EditorRenderingSettingsKeys.showStickyLines.toEditorSettingsKey()] == true,
    editorData.settings[EditorRenderingSettingsKeys.stickyLinesMaxCount.toEditorSettingsKey()] ?: 5,
    editorData.settings[EditorRenderingSettingsKeys.stickyLinesExtraScroll.toEditorSettingsKey()] ?: 2,
  )

@Composable
internal fun NoriaContext.verticalScrollbar(scrollState: StateCell<ScrollState>, alwaysShowVerticalScrollbar: Boolean) {
  // Unless always shown, the bar appears only on hover.
  val options = scrollBarOptions(
    DragDirection.VERTICAL,
    if (alwaysShowVerticalScrollbar) ScrollBarVisibility.ALWAYS_VISIBLE else ScrollBarVisibility.SHOW_ON_HOVER,
  )
  ScrollBar(scrollState, options)
}

@Composable
internal fun NoriaContext.horizontalScrollBar(scrollState: StateCell<ScrollState>, alwaysShowHorizontalScrollbar: Boolean) {
  // This follows the same visibility rule as the vertical bar, but drags horizontally.
  val options = scrollBarOptions(
    DragDirection.HORIZONTAL,
    if (alwaysShowHorizontalScrollbar) ScrollBarVisibility.ALWAYS_VISIBLE else ScrollBarVisibility.SHOW_ON_HOVER,
  )
  ScrollBar(scrollState, options)
}

/**
 * Creates an entity pairing the key with its bar, which NavigationBar later looks up by key.
 */
fun ContributionScope.editorStatusBarExtension(key: EditorViewStatusBarExtensionKeys, bar: NavigationBar) {
  new(EditorViewStatusBarExtensionEntity::class) {
    this.key = key
    this.bar = bar
  }
}

@Composable
fun NoriaContext.NavigationBar(data: State<EditorStatusBarData>, requestEditorFocus: () -> Unit) {
  // If no entity is registered under the NavigationBar key, nothing is rendered.
  lookupOne(EditorViewStatusBarExtensionEntity::key, EditorViewStatusBarExtensionKeys.NavigationBar)?.bar?.run {
    render(data, requestEditorFocus)
  }
}
