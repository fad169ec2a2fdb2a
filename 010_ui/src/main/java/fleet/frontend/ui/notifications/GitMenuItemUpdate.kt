/*
 * Builds an update function that sets one Git category's group state to the given constraints. The
 * category is passed in at construction rather than fixed, and the current preferences come from a
 * non-reactive read of the state cell.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationPreferences
import fleet.frontend.notifications.ViewStateConstraints
import fleet.frontend.notifications.id
import fleet.frontend.notifications.setGroupState
import noria.StateCell
import noria.readNonReactive

private class GitMenuItemUpdate(
    private val allConstraints: StateCell<NotificationPreferences>,
    private val gitCategory: NotificationCategory,
    private val newConstraints: ViewStateConstraints
) : (NotificationPreferences) -> NotificationPreferences {
  // The incoming value is ignored; the update always starts from the current cell content.
  override fun invoke(it: NotificationPreferences): NotificationPreferences {
    // Only the group keyed by gitCategory.id() gets newConstraints. The cell is not written here;
    // the returned preferences must be stored by whoever applies this update.
    return readNonReactive(allConstraints).setGroupState(gitCategory.id(), newConstraints)
  }
}
