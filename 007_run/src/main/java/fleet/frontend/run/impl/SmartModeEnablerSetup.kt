/*
 * Change step run inside a ChangeScope that looks up an enabler by workspace id through
 * enablerWorkspaceIdProperty. When the lookup finds none, it creates a shared enabler, which
 * EnablerInit fills with that id and enable set to true.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.WorkspaceEntity
import fleet.common.run.impl.ConfigurationsDetectionNotificationEnabler
import fleet.common.getWorkspaceId
import fleet.kernel.newShared

// Creates the enabler for the workspace unless one already exists.
private class SmartModeEnablerSetup(private val ws: WorkspaceEntity) : (ChangeScope) -> Unit {
  override fun invoke(it: ChangeScope) {
    val workspaceId = ws.getWorkspaceId()
    val prop = enablerWorkspaceIdProperty
    // The id used for this lookup is the same one EnablerInit writes into the new enabler.
    val enabler = lookupOne(prop, workspaceId)
    if (enabler == null) {
      it.newShared(ConfigurationsDetectionNotificationEnabler::class, EnablerInit(workspaceId))
    }
  }
}
