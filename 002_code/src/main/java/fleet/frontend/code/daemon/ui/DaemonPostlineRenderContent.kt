/*
 * Private twin of DaemonPostlineRenderClickable: renders the first pair's postline, using the
 * sorted list's size as the count and justIcon as given.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext

private class DaemonPostlineRenderContent(
  private val first: Pair<Long, DaemonDiagnosticsPostline>,
  private val sorted: List<Pair<Long, DaemonDiagnosticsPostline>>,
  private val justIcon: Boolean,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext)  {
    context.renderPostline(first.second, sorted.size, justIcon)
  }
}
