/*
 * Wraps a no-argument action; invoking the wrapper just runs it.
 */
package fleet.frontend.ui.menu

internal class SystemMenuActionWrapper(private val action: Function0<Unit>): Function0<Unit> {
  override fun invoke() {
    action()
  }
}
