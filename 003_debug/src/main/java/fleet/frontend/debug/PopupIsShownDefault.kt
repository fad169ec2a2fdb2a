/*
 * Supplies false as the initial popup-visible state, so popups start hidden.
 */
package fleet.frontend.debug

internal object PopupIsShownDefault : () -> Boolean {
  override fun invoke(): Boolean = false
}
