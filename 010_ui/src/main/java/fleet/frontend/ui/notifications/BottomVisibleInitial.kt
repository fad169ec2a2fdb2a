/*
 * Supplies false as the starting value for the bottom-visibility flag.
 */
package fleet.frontend.ui.notifications

internal object BottomVisibleInitial : () -> Boolean {

  override fun invoke(): Boolean = false
}
