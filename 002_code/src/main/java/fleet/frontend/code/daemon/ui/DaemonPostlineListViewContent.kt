/*
 * Draws the list for a prepared list model, passing isRtl as true to match the option given when
 * DaemonPostlineListPopupContent built the model.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView

internal class DaemonPostlineListViewContent(
  private val listModel: ListModel<Pair<Long, DaemonDiagnosticsPostline>>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext)  {
    context.listView(listModel, isRtl = true)
  }
}
