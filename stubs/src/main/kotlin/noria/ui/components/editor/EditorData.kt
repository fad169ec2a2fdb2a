// Stand-in for the host's EditorData: everything an editor component renders, as one value.
package noria.ui.components.editor

import andel.editor.MultiCaret
import andel.lines.LinesLayout
import andel.text.Text
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.Theme
import noria.model.components.editor.EditorSettingsDomain

data class EditorData(
  val text: Text,
  val ast: Any? = null,
  val mainCaret: MultiCaret = andel.editor.SimpleMultiCaretState(andel.editor.CaretPosition(0L)),
  val auxCarets: List<MultiCaret> = emptyList(),
  val markup: andel.intervals.IntervalsQuery<Long, noria.model.components.editor.MarkupData> = andel.intervals.IntervalsQuery.empty(),
  val guides: Any? = null,
  val gutterWidgets: andel.intervals.IntervalsQuery<Long, andel.lines.GutterWidget> = andel.intervals.IntervalsQuery.empty(),
  val inlays: Any? = null,
  val interlines: andel.intervals.IntervalsQuery<Long, andel.lines.Interline> = andel.intervals.IntervalsQuery.empty(),
  val postlines: Any? = null,
  val foldableRegions: Any? = null,
  val folds: andel.intervals.IntervalsQuery<Long, andel.lines.Fold> = andel.intervals.IntervalsQuery.empty(),
  val theme: Theme,
  val popups: List<EditorPopup> = emptyList(),
  val place: Any? = null,
  val lineWidgets: Any? = null,
  val command: Any? = null,
  val userActionTimestampCell: Any? = null,
  val settings: BoundedOpenMap<EditorSettingsDomain, Any> = BoundedOpenMap.empty(),
  val meta: BoundedOpenMap<EditorData, Any> = BoundedOpenMap.empty(),
  val highlighter: Any? = null,
  /** Draws the carets; the flags say whether to paint their background and what is painted after the text. */
  val caretsView: (@androidx.compose.runtime.Composable (Boolean, Boolean) -> Unit)? = null,
  val inlayRenderer: Any? = null,
  val gutterWidgetRenderer: (NoriaContext, andel.lines.GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit = { _, _, _, _ -> },
  val interlineRenderer: Any? = null,
  val postlinesView: Any? = null,
  val foldsRenderer: Any? = null,
  /** Draws what the editor shows along its lines besides the text (the suggestion messages of an empty editor), given the editor data's meta. */
  val lineNumbersView: (@androidx.compose.runtime.Composable (BoundedOpenMap<EditorData, Any>) -> Unit)? = null,
  val linesLayout: LinesLayout = andel.lines.LinesCache.fromText(text),
  val softWrapEnabled: Boolean = false,
  val guideToSoftWrapBy: Any? = null,
  val showIndentGuides: Boolean = false,
  val renderWhitespace: Any? = null,
  /** Takes a mouse event at a text offset; true when it was handled. */
  val mouseHandler: ((noria.ui.events.MouseEvent, Long) -> Boolean)? = null,
  val onLayout: Any? = null,
  val resizer: LinesCacheResizer? = null,
  /** Draws the tooltip of a gutter widget: whether it is enabled, the locations it stands for, what a click does. */
  val gutterWidgetTooltipView: (@androidx.compose.runtime.Composable (andel.lines.GutterWidget, Boolean, List<*>, () -> Unit) -> Unit)? = null,
  /** The metrics of the theme's code font (its size and line height as the editor's font settings patch them in). */
  val fontMetrics: MonospacedFontMetrics = monospacedFontMetrics(theme[fleet.compose.theme.keys.TextStyleKeys.code]),
  val blocks: Any? = null,
) {
  /** Where the keyboard focus is in the editor (kept in [meta]). */
  val editorFocusPlace: andel.editor.EditorFocusPlace get() = meta[EditorFocusPlaceKey] ?: andel.editor.EditorFocusPlace.EditorText

  /** The scroll the editor is asked to make, if any (kept in [meta], or given as the data's [command]). */
  val scrollCommand: andel.editor.EditorScrollCommand? get() = meta[EditorScrollCommandKey] ?: command as? andel.editor.EditorScrollCommand

  /** The carets drawn besides the main one. */
  val caretRenderers: List<MultiCaret> get() = auxCarets

  /** The markup intervals (the [markup] under the name the editor core gives them). */
  val intervals: andel.intervals.IntervalsQuery<Long, noria.model.components.editor.MarkupData> get() = markup

  /** How each caret is styled, given whether the editor has the focus (kept in [meta]); none: the default style. */
  val caretStyleProvider: (NoriaContext.(MultiCaret, Boolean) -> CaretStyle)? get() = meta[CaretStyleProviderKey]

  /** What kinds of markup the pointer hovers over (kept in [meta]). */
  val hoverableKind: (() -> fleet.util.EnumSet<noria.model.components.editor.HoverableKind>)? get() = meta[HoverableKindKey]

  /** The resizer (under the editor core's name). */
  val linesCacheResizer: LinesCacheResizer? get() = resizer

  /**
   * This data with the editor core's names for its parts: [caretRenderers] (the carets besides the main one),
   * [intervals] (the markup), [linesCacheResizer]; the focus place, scroll command, caret styles and hoverable kinds
   * kept in the meta.
   */
  @Suppress("UNCHECKED_CAST")
  fun copy(
    caretRenderers: List<MultiCaret>,
    intervals: andel.intervals.IntervalsQuery<Long, noria.model.components.editor.MarkupData> = markup,
    inlays: Any? = this.inlays,
    foldableRegions: Any? = this.foldableRegions,
    folds: andel.intervals.IntervalsQuery<*, andel.lines.Fold> = this.folds,
    theme: Theme = this.theme,
    popups: List<EditorPopup> = this.popups,
    editorFocusPlace: andel.editor.EditorFocusPlace = this.editorFocusPlace,
    scrollCommand: andel.editor.EditorScrollCommand? = this.scrollCommand,
    meta: BoundedOpenMap<EditorData, Any> = this.meta,
    caretStyleProvider: (NoriaContext.(MultiCaret, Boolean) -> CaretStyle)? = this.caretStyleProvider,
    hoverableKind: (() -> fleet.util.EnumSet<noria.model.components.editor.HoverableKind>)? = this.hoverableKind,
    linesCacheResizer: LinesCacheResizer? = resizer,
  ): EditorData {
    var newMeta: BoundedOpenMap<EditorData, Any> = meta.assoc(EditorFocusPlaceKey, editorFocusPlace)
    newMeta = if (scrollCommand != null) newMeta.assoc(EditorScrollCommandKey, scrollCommand) else newMeta.dissoc(EditorScrollCommandKey)
    if (caretStyleProvider != null) newMeta = newMeta.assoc(CaretStyleProviderKey, caretStyleProvider)
    if (hoverableKind != null) newMeta = newMeta.assoc(HoverableKindKey, hoverableKind)
    return copy(
      auxCarets = caretRenderers, markup = intervals, inlays = inlays, foldableRegions = foldableRegions,
      folds = folds as andel.intervals.IntervalsQuery<Long, andel.lines.Fold>, theme = theme, popups = popups, meta = newMeta,
      resizer = linesCacheResizer,
    )
  }
}

private object EditorFocusPlaceKey : fleet.util.openmap.Key<andel.editor.EditorFocusPlace, EditorData>
private object EditorScrollCommandKey : fleet.util.openmap.Key<andel.editor.EditorScrollCommand, EditorData>
private object CaretStyleProviderKey : fleet.util.openmap.Key<NoriaContext.(MultiCaret, Boolean) -> CaretStyle, EditorData>
private object HoverableKindKey : fleet.util.openmap.Key<() -> fleet.util.EnumSet<noria.model.components.editor.HoverableKind>, EditorData>

/**
 * The editor data of a terminal-like editor over [state]: its text, carets and layout, with the renderers of its
 * inlays, interlines and folds; [lexStore] and [highlighter] give its text's styles (the stand-in's editor draws plain
 * text), [refreshCount] none here.
 */
@Suppress("UNUSED_PARAMETER")
fun editorData(
  state: andel.editor.SimpleEditorState,
  refreshCount: Any?,
  theme: Theme,
  settings: BoundedOpenMap<EditorSettingsDomain, Any?>,
  lexStore: Any?,
  highlighter: Any?,
  inlayRenderer: @androidx.compose.runtime.Composable NoriaContext.(andel.lines.Inlay) -> Unit,
  interlineRenderer: @androidx.compose.runtime.Composable NoriaContext.(andel.lines.Interline, BoundedOpenMap<EditorData, Any>) -> Unit,
  foldsRenderer: @androidx.compose.runtime.Composable NoriaContext.(andel.lines.Fold) -> Unit,
): EditorData = state.editorData(noria.StateCell.Constant(state), theme, settings).copy(
  interlines = state.editorLayout.interlines as andel.intervals.IntervalsQuery<Long, andel.lines.Interline>,
  linesLayout = state.editorLayout.linesCache,
  highlighter = highlighter,
  inlayRenderer = inlayRenderer,
  interlineRenderer = interlineRenderer,
  foldsRenderer = foldsRenderer,
)

/** Rebuilds the lines cache when the editor's width or character width changes; true when the cache fits them. */
interface LinesCacheResizer {
  suspend fun resize(
    width: androidx.compose.ui.unit.Dp,
    density: androidx.compose.ui.unit.Density,
    bindings: noria.CapturedBindings,
    monospacedFontMetrics: MonospacedFontMetrics,
  ): Boolean
}

/** A resizer that hands [resize] the soft-wrap builder of the new width and character width. */
fun LinesCacheResizer(resize: (andel.lines.LinesCache.SoftWrapBuilder) -> Unit): LinesCacheResizer = object : LinesCacheResizer {
  override suspend fun resize(
    width: androidx.compose.ui.unit.Dp,
    density: androidx.compose.ui.unit.Density,
    bindings: noria.CapturedBindings,
    monospacedFontMetrics: MonospacedFontMetrics,
  ): Boolean {
    resize(andel.lines.LinesCache.FixedWidthSoftWrapBuilder(width, monospacedFontMetrics.charWidth))
    return true
  }
}

/** What an editor component renders for this editor value: its text, carets and scroll command, in [theme], with [settings]. */
@Suppress("UNCHECKED_CAST")
fun andel.editor.SimpleEditorState.editorData(
  model: noria.StateCell<andel.editor.SimpleEditorState>,
  theme: Theme,
  settings: BoundedOpenMap<EditorSettingsDomain, Any?>,
): EditorData = EditorData(
  text = document.text,
  mainCaret = multiCaret,
  theme = theme,
  settings = settings as BoundedOpenMap<EditorSettingsDomain, Any>,
  command = scrollCommand,
)

/** Editor data for the editor [state] (its text and carets) with [settings], in the current theme. */
fun EditorData(state: andel.editor.Editor?, settings: BoundedOpenMap<EditorSettingsDomain, Any>): EditorData = EditorData(
  text = state?.document?.text ?: andel.text.Text.makeText(""),
  mainCaret = state?.multiCaret ?: andel.editor.SimpleMultiCaretState(andel.editor.CaretPosition(0L)),
  theme = fleet.compose.theme.getTheme(),
  settings = settings,
)

/**
 * The editor data of the editor held in [editorState] whose text is highlighted on this side, by [highlighter] over
 * the ranges of [lexemeStore] (the stand-in's editor draws plain text), in the current theme.
 */
@Suppress("UNUSED_PARAMETER")
fun ClientSideSyntaxHighlightingEditorData(
  editorState: noria.StateCell<andel.editor.SimpleEditorState>,
  lexemeStore: Map<andel.text.TextRange, noria.model.components.editor.TextAttributesKey>,
  highlighter: noria.model.components.editor.ClosedSyntaxHighlighter<*>,
): EditorData = editorState.value.editorData(editorState, fleet.compose.theme.getTheme(), BoundedOpenMap.empty()).copy(highlighter = highlighter)
