/*
 * Runtime implementation of PluginsConfigApproval that keeps its single workspaceApproval
 * reference in the database attribute whose key the shared schema supplies in
 * workspaceApprovalAttr.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.plugins.WorkspaceResolvedConfigApprovalEntity

class PluginsConfigApprovalGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PluginsConfigApprovalGeneratedSchema
) :
  BaseEntity(eid,
    PluginsConfigApproval::class,
    initialized), PluginsConfigApproval {
  override var workspaceApproval: WorkspaceResolvedConfigApprovalEntity
    get() = RTget(this, entitySchema.workspaceApprovalAttr) as WorkspaceResolvedConfigApprovalEntity
    set(value) {
      // The value is stored boxed as Any?, and the getter casts whatever is stored back to the
      // approval entity type.
      RTset(this, entitySchema.workspaceApprovalAttr, value as Any?)
    }
}
