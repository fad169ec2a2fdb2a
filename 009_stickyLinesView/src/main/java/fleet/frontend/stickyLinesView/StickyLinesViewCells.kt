package fleet.frontend.stickyLinesView

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import fleet.ast.AST
import fleet.frontend.ui.editor.LanguageIdEditorDataKey
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.components.editor.EditorViewport

/**
 * The declarations to pin over the viewport: the named parents of the line just under the sticky
 * area's top padding, at most [maxCount] of them.
 */
internal fun stickyData(editorViewportCell: State<EditorViewport>,
                        parentEditorData: State<EditorData>,
                        maxCount: Int,
                        paddingTop: Dp): StickyData {
  val editorData = parentEditorData.value
  val viewport = editorViewportCell.value
  val initialFrom = viewport.pointToOffset(DpOffset(0.dp, paddingTop))
  return StickyData(namedParents(editorData.ast as? AST<*>,
                                 initialFrom,
                                 editorData.text.lines(),
                                 editorData.meta[LanguageIdEditorDataKey],
                                 editorData.folds,
                                 editorData.linesLayout,
                                 viewport,
                                 maxCount,
                                 scrollYCell(parentEditorData),
                                 paddingTop))
}

/**
 * How far the parent editor's text is pulled down in its view, past its top (its scroll state's value where positive): 0
 * while it is scrolled within its text, where the viewport's points are where its lines show.
 */
internal fun scrollYCell(parentEditorData: State<EditorData>): Dp =
  (parentEditorData.value.meta[EditorVerticalScrollState]?.value?.value ?: 0f).coerceAtLeast(0f).dp

/** The parent editor's data as the sticky lines draw it: the same text and markup, without its popups. */
internal fun parentDataAdjustedCell(parentEditorData: State<EditorData>): EditorData =
  parentEditorData.value.copy(popups = emptyList())
