/*
 * Lays out the filtered pairs with daemonPostline inside a BoxWithConstraints, using that box's
 * constraints, as DaemonPostlineBoxContent does from a composable lambda.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.NoriaContext

internal class DaemonPostlineWithModifierContent(
  private val filtered: List<Pair<Long, DaemonDiagnosticsPostline>>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext)  {
    context.BoxWithConstraints {
      daemonPostline(filtered, constraints)
    }
  }
}
