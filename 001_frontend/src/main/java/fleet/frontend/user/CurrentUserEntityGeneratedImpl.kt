package fleet.frontend.user

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.user.UserEntity

// GENERATED; do not edit

class CurrentUserEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: CurrentUserEntityGeneratedSchema,
) : BaseEntity(eid, CurrentUserEntity::class, initialized), CurrentUserEntity {
  val entitySchema: CurrentUserEntityGeneratedSchema = entitySchema

  override var probe: Int
    get() = RTget(this, entitySchema.probeAttr) as Int
    set(value) {
      RTset(this, entitySchema.probeAttr, value)
    }

  override var user: UserEntity
    get() = RTget(this, entitySchema.userAttr) as UserEntity
    set(value) {
      RTset(this, entitySchema.userAttr, value)
    }
}
