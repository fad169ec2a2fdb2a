/*
 * Renders each notebook cell by drawing its step model as a note through the note function.
 */
package fleet.frontend.debug

import fleet.util.UID
import noria.NoriaContext

internal object NotebookCellContent : (NoriaContext, UID, NotebookStepModel) -> Unit {
  override fun invoke(
    lens: NoriaContext,
    cellUid: UID,
    cellModel: NotebookStepModel,
  ) {
    note(lens, cellModel)
  }
}
