/*
 * Composable column content that draws one tooltip header per daemon error message, in list order.
 * An empty list draws nothing.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import fleet.frontend.code.documentation.DaemonTooltipData
import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope

private class ErrorMessagesColumn(
  private val errorMessages: List<DaemonTooltipData>,
) : @Composable (ColumnScope) -> Unit {
  @Composable override fun invoke(columnScope: ColumnScope) {
    for (errorMessage in errorMessages) {
      // The column scope must be a NoriaContext, otherwise this cast throws.
      val context = columnScope as NoriaContext
      // each header gets its own scope keyed by its message
      context.noriaState?.enterScope(errorMessage)
      context.daemonTooltipHeader(errorMessage)
      // Each scope is closed before the next message is handled, so headers stay sibling scopes.
      // With no noriaState, both scope calls are skipped and the header is still drawn.
      context.noriaState?.exitScope()
    }
  }
}
