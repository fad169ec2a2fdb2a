/*
 * Draws the notebook from the model's history with one cell per step, keeps scrolling in the
 * shared scroll state cell, and renders each cell with NotebookCellContent.
 */
package fleet.frontend.debug

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.NotebookCellState
import noria.ui.components.notebook
import noria.ui.core.ScrollState

private class NotebookBody(
  private val model: NotebookModel,
  private val scrollStateCell: StateCell<ScrollState>,
) : (NoriaContext) -> Unit {
  override fun invoke(
    lens: NoriaContext,
  ) {
    val cells = model.history
    // Each cell is keyed by the uid of its step's input editor.
    lens.notebook(cells = cells.map {
      NotebookCellState(uid = it.inputModel.editor.uid, model = it)
    },
            scrollState = scrollStateCell,
            content = NotebookCellContent)
  }
}
