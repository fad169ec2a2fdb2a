/*
 * Implements the statistics entity on top of BaseEntity: each property reads and writes its value
 * through RTget and RTset, using the matching attribute of the schema object passed in at
 * construction.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.WorkspaceEntity
import fleet.util.UID

@OptIn(com.jetbrains.rhizomedb.ExperimentalApi::class, com.jetbrains.rhizomedb.ExperimentalApi::class)
internal class CollaborationStatisticsEntityGeneratedImpl(eid: Int,
                                                 initialized: Boolean,
                                                 entitySchema: CollaborationStatisticsEntityGeneratedSchema) :
  BaseEntity(eid,
             CollaborationStatisticsEntity::class,
             initialized),
  CollaborationStatisticsEntity {
  val entitySchema: CollaborationStatisticsEntityGeneratedSchema

  init {
    this.entitySchema = entitySchema
  }

  /**
   * The getter casts the stored value to Int, so a value of another type fails here; the other
   * three properties follow the same pattern with their own types.
   */
  override var maxUserCount: Int
    get() = RTget(this, entitySchema.maxUserCountAttr) as Int
    set(value) = RTset(this, entitySchema.maxUserCountAttr, value)
  override var sessionId: UID
    get() = RTget(this, entitySchema.sessionIdAttr) as UID
    set(value) = RTset(this, entitySchema.sessionIdAttr, value)
  override var start: Long
    get() = RTget(this, entitySchema.startAttr) as Long
    set(value) = RTset(this, entitySchema.startAttr, value)
  override var workspace: WorkspaceEntity
    get() = RTget(this, entitySchema.workspaceAttr) as WorkspaceEntity
    set(value) = RTset(this, entitySchema.workspaceAttr, value)
}
