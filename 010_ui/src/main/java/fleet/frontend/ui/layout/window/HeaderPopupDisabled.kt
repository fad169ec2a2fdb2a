/*
 * No-argument Boolean provider that returns false on every call.
 */
package fleet.frontend.ui.layout.window

internal object HeaderPopupDisabled : () -> Boolean {
  override fun invoke(): Boolean = false
}
