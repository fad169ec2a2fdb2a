/*
 * Entity factory that holds the workspaceApproval attribute key and builds implementations sharing
 * this schema instance.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginsConfigApprovalGeneratedSchema(
  val workspaceApprovalAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    PluginsConfigApprovalGeneratedImpl(eid, initialized, this)
}
