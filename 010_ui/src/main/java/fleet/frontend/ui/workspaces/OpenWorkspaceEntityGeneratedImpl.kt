/*
 * Backs the open-workspace entity properties with runtime attribute reads and writes. The
 * attribute ids come from the generated schema passed to the constructor, so every entity made
 * from one schema shares the same ids.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class OpenWorkspaceEntityGeneratedImpl public constructor(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: OpenWorkspaceEntityGeneratedSchema,
) : BaseEntity(eid, OpenWorkspaceEntity::class, initialized),
    OpenWorkspaceEntity {
  public override var extension: OpenWorkspaceExtension
    get() = RTget(this, entitySchema.extensionAttr) as OpenWorkspaceExtension
    set(`value`) {
      RTset(this, entitySchema.extensionAttr, `value`)
    }

  public override var order: Long
    get() = (RTget(this, entitySchema.orderAttr) as Number).toLong()
    set(`value`) {
      RTset(this, entitySchema.orderAttr, `value`)
    }
}
