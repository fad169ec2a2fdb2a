/*
 * Renders the collapsed postline for the first pair's diagnostic, with the sorted list's size as
 * the count and justIcon passed through unchanged.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext

internal class DaemonPostlineRenderClickable(
  private val first: Pair<Long, DaemonDiagnosticsPostline>,
  private val sorted: List<Pair<Long, DaemonDiagnosticsPostline>>,
  private val justIcon: Boolean,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext)  {
    context.renderPostline(first.second, sorted.size, justIcon)
  }
}
