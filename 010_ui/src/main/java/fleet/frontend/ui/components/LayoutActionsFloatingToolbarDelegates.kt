package fleet.frontend.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// The accessors of the layout toolbar's delegated states (isHovered, clicked), as its lambdas read and write them.

/** Whether the toolbar is hovered: the value of its hover state. */
internal fun layoutActionsFloatingToolbarLambda1(isHoveredDelegate: State<Boolean>): Boolean = isHoveredDelegate.value

/** Whether the toolbar was clicked: the value of its click state. */
internal fun layoutActionsFloatingToolbarLambda6(clickedDelegate: MutableState<Boolean>): Boolean = clickedDelegate.value

/** Sets the toolbar's click state to [value]. */
internal fun layoutActionsFloatingToolbarLambda7(clickedDelegate: MutableState<Boolean>, value: Boolean) {
  clickedDelegate.value = value
}
