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

/** How far the parent editor is scrolled down: its vertical scroll position, 0 when it has none. */
internal fun scrollYCell(parentEditorData: State<EditorData>): Dp =
  parentEditorData.value.meta[EditorVerticalScrollState]?.value?.position?.y ?: 0.dp

/** The parent editor's data as the sticky lines draw it: the same text and markup, without its popups. */
internal fun parentDataAdjustedCell(parentEditorData: State<EditorData>): EditorData =
  parentEditorData.value.copy(popups = emptyList())
