/*
 * Builds an update function that sets the exceptions category's group state to a fixed set of
 * constraints. It reads the current preferences from a state cell without subscribing to it.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.notifications.NotificationPreferences
import fleet.frontend.notifications.ViewStateConstraints
import fleet.frontend.notifications.exceptions.exceptionsCategory
import fleet.frontend.notifications.id
import fleet.frontend.notifications.setGroupState
import noria.StateCell
import noria.readNonReactive

private class ExceptionsMenuItemUpdate(
    private val allConstraints: StateCell<NotificationPreferences>,
    private val newConstraints: ViewStateConstraints
) : (NotificationPreferences) -> NotificationPreferences {
  // The incoming value is ignored; the update always starts from the current cell content.
  override fun invoke(it: NotificationPreferences): NotificationPreferences {
    // Because the read is non-reactive, calling invoke inside a reactive scope adds no dependency
    // on allConstraints. invoke only returns the updated preferences; writing them back is left to
    // the caller.
    return readNonReactive(allConstraints).setGroupState(exceptionsCategory.id(), newConstraints)
  }
}
