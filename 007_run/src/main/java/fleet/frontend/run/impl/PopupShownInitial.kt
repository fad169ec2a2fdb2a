/*
 * Supplies the popup-shown state's starting value, which is always false.
 */
package fleet.frontend.run.impl

internal object PopupShownInitial : () -> Boolean {
  override fun invoke() = false
}
