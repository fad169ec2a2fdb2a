/*
 * Update function that ignores the current flag and returns the action's popupShown value.
 */
package fleet.frontend.run.impl

internal class PopupShownUpdate(private val action: ContextMenuAction) : (Boolean) -> Boolean {
  override fun invoke(p1: Boolean) = action.popupShown
}
