/*
 * A constant predicate that returns false on every call.
 */
package fleet.frontend.ui.layout.window

internal object NotificationsFlag : () -> Boolean {
  override fun invoke(): Boolean {
    return false
  }
}
