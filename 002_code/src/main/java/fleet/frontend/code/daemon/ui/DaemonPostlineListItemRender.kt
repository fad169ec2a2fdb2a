/*
 * Row renderer for the postline popup list: only the postline half of each offset-and-postline
 * pair goes to renderPostlinePopupItem, along with the list item options.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts

internal object DaemonPostlineListItemRender : (
    NoriaContext,
    Pair<Long, DaemonDiagnosticsPostline>,
    ListItemOpts,
  ) -> Unit {
  override fun invoke(
    context: NoriaContext,
    item: Pair<Long, DaemonDiagnosticsPostline>,
    opts: ListItemOpts,
  )  {
    context.renderPostlinePopupItem(item.second, opts)
  }
}
