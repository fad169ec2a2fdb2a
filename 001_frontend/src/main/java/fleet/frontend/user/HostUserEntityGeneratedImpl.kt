package fleet.frontend.user

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.user.UserEntity
import fleet.util.UID

// GENERATED; do not edit

class HostUserEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: HostUserEntityGeneratedSchema,
) : BaseEntity(eid, HostUserEntity::class, initialized), HostUserEntity {
  val entitySchema: HostUserEntityGeneratedSchema = entitySchema

  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(value) {
      RTset(this, entitySchema.uidAttr, value)
    }

  override var user: UserEntity
    get() = RTget(this, entitySchema.userAttr) as UserEntity
    set(value) {
      RTset(this, entitySchema.userAttr, value)
    }
}
