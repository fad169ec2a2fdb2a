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
  val fontMetrics: MonospacedFontMetrics = MonospacedFontMetrics(),
  val blocks: Any? = null,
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

/** What an editor component renders for this editor value: its text and carets, in [theme], with [settings]. */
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
)

/** Editor data for the editor [state] (its text and carets) with [settings], in the current theme. */
fun EditorData(state: andel.editor.Editor?, settings: BoundedOpenMap<EditorSettingsDomain, Any>): EditorData = EditorData(
  text = state?.document?.text ?: andel.text.Text.makeText(""),
  mainCaret = state?.multiCaret ?: andel.editor.SimpleMultiCaretState(andel.editor.CaretPosition(0L)),
  theme = fleet.compose.theme.getTheme(),
  settings = settings,
)
