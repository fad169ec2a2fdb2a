/*
 * Wraps the package-level closeAllWindows call as a stateless, reusable no-argument function
 * object.
 */
package fleet.frontend.ui.layout.window

internal object CloseAllWindows : () -> Unit {
  override fun invoke() {
    closeAllWindows()
  }
}
