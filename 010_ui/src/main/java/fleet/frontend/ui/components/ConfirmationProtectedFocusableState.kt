/*
 * Declares three states, Idle, ConfirmationPending and Confirmed, with no data or behavior.
 */
package fleet.frontend.ui.components

private enum class ConfirmationProtectedFocusableState {
  Idle, ConfirmationPending, Confirmed
}
