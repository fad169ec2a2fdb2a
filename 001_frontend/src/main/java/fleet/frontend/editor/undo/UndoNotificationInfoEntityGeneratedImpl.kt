/*
 * Backs the undo notification's properties, including those inherited from
 * CrossFileNotificationInfoEntity, with database attributes whose ids the schema object holds.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.UndoApi

@Suppress("UNCHECKED_CAST")
internal class UndoNotificationInfoEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: UndoNotificationInfoEntityGeneratedSchema,
) : BaseEntity(eid, UndoNotificationInfoEntity::class, initialized), UndoNotificationInfoEntity {
  override var changeDescription: String?
    get() = RTget(this, entitySchema.changeDescriptionAttr) as String?
    set(value) = RTset(this, entitySchema.changeDescriptionAttr, value)

  /**
   * Cast to non-null Long, so a null read from the attribute fails here instead of being passed
   * on.
   */
  override var globalUndoLogRef: Long
    get() = RTget(this, entitySchema.globalUndoLogRefAttr) as Long
    set(value) = RTset(this, entitySchema.globalUndoLogRefAttr, value)

  override var isRedo: Boolean
    get() = RTget(this, entitySchema.isRedoAttr) as Boolean
    set(value) = RTset(this, entitySchema.isRedoAttr, value)

  /**
   * Unchecked cast: only List is checked, not that the elements are strings.
   */
  override var problems: List<String>
    get() = RTget(this, entitySchema.problemsAttr) as List<String>
    set(value) = RTset(this, entitySchema.problemsAttr, value)

  override var stats: UndoApi.GlobalCommandStats
    get() = RTget(this, entitySchema.statsAttr) as UndoApi.GlobalCommandStats
    set(value) = RTset(this, entitySchema.statsAttr, value)
}
