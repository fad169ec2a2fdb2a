package fleet.frontend.run.api

import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.kernel.SharedChangeScope

/**
 * A null run node counts as missing, so the request then activates the run tab.
 */
private class ActivateRunTabUpdater(private val runNode: RunNodeEntity?) : (SharedChangeScope, RunTaskRequestEntity) -> Unit {
  override fun invoke(sharedChangeScope: SharedChangeScope, request: RunTaskRequestEntity) {
    // activate the run tab unless the run node still exists
    request.activateRunTab = !(runNode?.exists() ?: false)
  }
}
