/*
 * Marks a run node as stopped unless its status is already terminal.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.kernel.change
import fleet.kernel.shared

class StopRunNodeAction(private val runNodeEntity: RunNodeEntity) {
  suspend operator fun invoke() {
    if (!runNodeEntity.status.terminal) {
      // The status is checked again inside the change, so a status that turned terminal before the
      // transaction is not overwritten with STOPPED.
      change { shared { if (!runNodeEntity.status.terminal) runNodeEntity.status = RunNodeStatus.STOPPED } }
    }
  }
}
