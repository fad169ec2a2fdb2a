/*
 * Cell update that discards the current value and always yields true.
 */
package fleet.frontend.ui.notifications

internal object BottomVisibleSetTrue : (Boolean) -> Boolean {

  override fun invoke(visible: Boolean): Boolean = true
}
