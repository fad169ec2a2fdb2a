/*
 * Supplier that returns layoutActionsFloatingToolbarLambda1 applied to the held State, evaluated
 * again on each call.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.State

internal class LayoutToolbarHoverReader(val isHoveredDelegate: State<Boolean>) : Function0<Boolean> {
  override operator fun invoke(): Boolean = layoutActionsFloatingToolbarLambda1(isHoveredDelegate)
}
