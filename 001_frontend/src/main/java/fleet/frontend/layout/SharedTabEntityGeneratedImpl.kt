/*
 * Backs SharedTabEntity with database attributes: each of the five properties reads and writes,
 * through RTget and RTset, the attribute whose id the schema object holds.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.user.UserEntity

/** GENERATED */
class SharedTabEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SharedTabEntityGeneratedSchema,
) : BaseEntity(eid, SharedTabEntity::class, initialized), SharedTabEntity {
  /**
   * Reads cast to non-null types, so an absent value or one of another type makes the getter
   * throw; the setters store the value as given.
   */
  override var user: UserEntity
    get() = RTget(entitySchema.userAttr) as UserEntity
    set(v) { RTset(entitySchema.userAttr, v) }
  override var sharedTabUid: SharedLayoutId
    get() = RTget(entitySchema.sharedTabUidAttr) as SharedLayoutId
    set(v) { RTset(entitySchema.sharedTabUidAttr, v) }
  override var focused: Boolean
    get() = RTget(entitySchema.focusedAttr) as Boolean
    set(v) { RTset(entitySchema.focusedAttr, v) }
  override var visible: Boolean
    get() = RTget(entitySchema.visibleAttr) as Boolean
    set(v) { RTset(entitySchema.visibleAttr, v) }
  override var previewTab: Boolean
    get() = RTget(entitySchema.previewTabAttr) as Boolean
    set(v) { RTset(entitySchema.previewTabAttr, v) }
}
