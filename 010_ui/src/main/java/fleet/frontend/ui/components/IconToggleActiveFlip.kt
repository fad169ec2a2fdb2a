/*
 * Update function that negates the current value when active and otherwise always yields true.
 */
package fleet.frontend.ui.components

internal class IconToggleActiveFlip(val active: Boolean) : Function1<Boolean, Boolean> {
  override fun invoke(current: Boolean): Boolean = if (active) !current else true
}
