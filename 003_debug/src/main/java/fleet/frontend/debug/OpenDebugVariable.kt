/*
 * Creates a temporary shared DebugVariableEntityAction for the variable, waits with a timeout for
 * its location to be filled in, navigates there, and then deletes the action.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityAction
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.waitForNotNullWithTimeoutOrNull

suspend fun openDebugVariable(variable: DebugEntity) {
  val action = change {
    shared {
      new(DebugVariableEntityAction::class) {
        // The cast throws if the entity is not a DebugVariableEntity.
        this.variable = variable as DebugVariableEntity
      }
    }
  }

  val location = waitForNotNullWithTimeoutOrNull {
    action.location
  }
  if (location != null) {
    location.navigate(
      ShowOpts(
        transient = true,
        focus = true,
        window = lastFocusedWindow(),
      )
    )
  }

  // Also reached after a timeout, so the action is deleted whether or not navigation ran.
  change {
    shared {
      delete(action)
    }
  }
}
