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
  val caretsView: Any? = null,
  val inlayRenderer: Any? = null,
  val gutterWidgetRenderer: (NoriaContext, andel.lines.GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit = { _, _, _, _ -> },
  val interlineRenderer: Any? = null,
  val postlinesView: Any? = null,
  val foldsRenderer: Any? = null,
  val lineNumbersView: Any? = null,
  val linesLayout: LinesLayout = andel.lines.LinesCache.fromText(text),
  val softWrapEnabled: Boolean = false,
  val guideToSoftWrapBy: Any? = null,
  val showIndentGuides: Boolean = false,
  val renderWhitespace: Any? = null,
  val mouseHandler: Any? = null,
  val onLayout: Any? = null,
  val resizer: LinesCacheResizer? = null,
  val gutterWidgetTooltipView: Any? = null,
  val fontMetrics: MonospacedFontMetrics = MonospacedFontMetrics(),
  val blocks: Any? = null,
)

/** Resizes the lines cache when the soft-wrap width changes. */
fun interface LinesCacheResizer {
  fun resize(softWrapBuilder: Any?)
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
