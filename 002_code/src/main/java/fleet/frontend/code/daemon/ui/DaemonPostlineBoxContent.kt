/*
 * Wraps a filtered list of offset-and-postline pairs as a composable lambda over
 * BoxWithConstraintsScope, passing the scope's own constraints to daemonPostline.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline

private class DaemonPostlineBoxContent(
  private val filtered: List<Pair<Long, DaemonDiagnosticsPostline>>,
) : @Composable (BoxWithConstraintsScope) -> Unit {
  @Composable
  override fun invoke(scope: BoxWithConstraintsScope)  {
    scope.daemonPostline(filtered, scope.constraints)
  }
}
