/*
 * No-argument Boolean provider that always returns false when called.
 */
package fleet.frontend.ui.layout.window

internal object HeaderBarDisabled : () -> Boolean {
  override fun invoke(): Boolean = false
}
