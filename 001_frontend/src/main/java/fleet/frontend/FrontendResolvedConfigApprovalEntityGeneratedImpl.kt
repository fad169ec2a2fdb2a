/*
 * Implements the approval entity by reading and writing its single attribute through RTget and
 * RTset, using the attribute id held by the schema object that created the instance.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.plugins.ApproveTarget

internal class FrontendResolvedConfigApprovalEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FrontendResolvedConfigApprovalEntityGeneratedSchema) : BaseEntity(eid, FrontendResolvedConfigApprovalEntity::class, initialized), FrontendResolvedConfigApprovalEntity {
  /**
   * The getter casts the stored value back to ApproveTarget.
   */
  override var approvedTarget: ApproveTarget
    get() = RTget(this, entitySchema.approvedTargetAttr) as ApproveTarget
    set(target) { RTset(this, entitySchema.approvedTargetAttr, target) }
}
