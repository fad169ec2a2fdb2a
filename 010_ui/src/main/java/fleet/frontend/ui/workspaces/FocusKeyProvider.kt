/*
 * An update function that ignores the old value and always returns newFocusKey.
 */
package fleet.frontend.ui.workspaces

internal class FocusKeyProvider(private val newFocusKey: Any?) : (Any?) -> Any? {
  override fun invoke(it: Any?) = newFocusKey
}
