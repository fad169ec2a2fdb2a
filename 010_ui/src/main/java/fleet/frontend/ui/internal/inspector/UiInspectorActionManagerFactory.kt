/*
 * Wraps a window in a new FleetActionManager, so it fits wherever a window-to-action-manager
 * function is expected.
 */
package fleet.frontend.ui.internal.inspector

import fleet.frontend.actions.FleetActionManager
import noria.windowManagement.api.Window

private object UiInspectorActionManagerFactory : (Window) -> FleetActionManager {
  override fun invoke(window: Window): FleetActionManager {
    return FleetActionManager(window)
  }
}
