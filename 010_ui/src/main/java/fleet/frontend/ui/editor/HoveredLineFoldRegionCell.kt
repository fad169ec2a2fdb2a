/*
 * Resolves the fold region of the hovered gutter line. The hovered line index is read from its
 * state cell through the given context, matched to a visible line by lineIdx, and passed to
 * foldableRegion.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextLines

import kotlin.Pair

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.EditorData

internal class HoveredLineFoldRegionCell(
  private val hasFoldings: Boolean,
  private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  private val visibleLines: List<Line>,
  private val editorData: EditorData,
  private val textLinesForFoldings: TextLines,
) : (NoriaContext) -> FoldableRegion? {
  /**
   * Returns null when foldings are off, when nothing is hovered, or when the hovered index, say
   * 40, matches no entry in visibleLines.
   */
  override fun invoke(rememberCell: NoriaContext): FoldableRegion? =
    if (hasFoldings) {
      rememberCell
        .read(hoveredLineFoldingsState)
        .first
        ?.let { hoveredLineIdx ->
          visibleLines.find { it.lineIdx.toLong() == hoveredLineIdx }
        }
        ?.let { hoveredLine ->
          foldableRegion(editorData, hoveredLine, textLinesForFoldings, true)
        }
    } else null
}
