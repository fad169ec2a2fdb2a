/*
 * Implements the entity's three stored properties by reading and writing database attributes whose
 * ids come from the schema object given at construction.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.UndoApi

/**
 * entitySchema supplies the attribute id used by every accessor below.
 */
class CrossFileNotificationInfoEntityGeneratedImpl(eid_: Int, initialized: Boolean, val entitySchema: CrossFileNotificationInfoEntityGeneratedSchema)
  : BaseEntity(eid_, CrossFileNotificationInfoEntity::class, initialized), CrossFileNotificationInfoEntity {
  override var globalUndoLogRef: Long
    get() = (RTget(entitySchema.globalUndoLogRefAttr) as Number).toLong()
    set(value) {
      RTset(entitySchema.globalUndoLogRefAttr, value)
    }
  override var problems: List<String>
    get() = RTget(entitySchema.problemsAttr) as List<String>
    set(value) {
      RTset(entitySchema.problemsAttr, value)
    }
  override var stats: UndoApi.GlobalCommandStats
    get() = RTget(entitySchema.statsAttr) as UndoApi.GlobalCommandStats
    set(value) {
      RTset(entitySchema.statsAttr, value)
    }
}
