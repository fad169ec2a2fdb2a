/*
 * Holds the `approvedConfig` attribute id and passes itself to each
 * `ApprovalWorkspaceConfigEntityGeneratedImpl` it creates, so that instance can reach the id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ApprovalWorkspaceConfigEntityGeneratedSchema(val approvedConfigAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ApprovalWorkspaceConfigEntityGeneratedImpl(eid, initialized, this)
  }
}
