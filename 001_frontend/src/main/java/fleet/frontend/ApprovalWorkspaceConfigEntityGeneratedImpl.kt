/*
 * Concrete `ApprovalWorkspaceConfigEntity` whose one property forwards to `RTget` and `RTset`,
 * using the attribute id held by the given schema object. The nullable cast lets a null value
 * through, and the setter accepts null.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.bundles.ResolvedPluginsConfig

internal class ApprovalWorkspaceConfigEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ApprovalWorkspaceConfigEntityGeneratedSchema) :
  BaseEntity(eid, ApprovalWorkspaceConfigEntity::class, initialized), ApprovalWorkspaceConfigEntity {
  override var approvedConfig: ResolvedPluginsConfig?
    get() = RTget(this, entitySchema.approvedConfigAttr) as ResolvedPluginsConfig?
    set(approvedConfig) {
      RTset(this, entitySchema.approvedConfigAttr, approvedConfig)
    }
}
