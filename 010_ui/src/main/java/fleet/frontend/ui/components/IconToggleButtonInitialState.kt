/*
 * Initial-value supplier for a toggle's state that always returns false.
 */
package fleet.frontend.ui.components

internal object IconToggleButtonInitialState : Function0<Boolean> {
  override operator fun invoke(): Boolean = false
}
