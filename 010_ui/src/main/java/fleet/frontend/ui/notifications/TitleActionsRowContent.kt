/*
 * Renders a notification title row's trailing controls: an expand button driven by the expanded
 * state and toggle callback, followed by a close button that runs the given action.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.State

import noria.ClosureContext
import noria.NoriaContext

internal class TitleActionsRowContent(
  private val isExpanded: State<Boolean>,
  private val isExpandedToggle: (ClosureContext, Boolean) -> Unit,
  private val closeButtonAction: () -> Unit,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(rowScope: RowScope) {
    // The cast throws unless the RowScope the caller passes is also a NoriaContext.
    val context = rowScope as NoriaContext
    noria.impl.Runtime.enterScope(context, 1661)
    context.notificationTitleExpandButton(isExpanded, isExpandedToggle)
    noria.impl.Runtime.exitScope(context)
    noria.impl.Runtime.enterScope(context, 1662)
    context.notificationCloseButton(closeButtonAction)
    noria.impl.Runtime.exitScope(context)
  }
}
