/*
 * Supplies false as the starting value for the top-visibility flag.
 */
package fleet.frontend.ui.notifications

internal object TopVisibleInitial : () -> Boolean {

  override fun invoke(): Boolean = false
}
