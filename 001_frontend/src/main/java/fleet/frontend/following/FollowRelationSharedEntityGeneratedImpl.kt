/*
 * Implements the follow relation entity without storing any values itself: each property getter
 * and setter passes the matching attribute id from the schema to RTget or RTset. Getters cast the
 * returned value to the property's type, so following and uid expect a stored value.
 */
package fleet.frontend.following

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.user.UserEntity
import fleet.util.UID

class FollowRelationSharedEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: FollowRelationSharedEntityGeneratedSchema,
) :
  BaseEntity(
    eid,
    FollowRelationSharedEntity::class,
    initialized,
  ),
  FollowRelationSharedEntity {
  override var uid: UID
    get() = RTget(this.entitySchema.uidAttr) as UID
    set(value) {
      RTset(this.entitySchema.uidAttr, value)
    }

  override var followed: UserEntity?
    get() = RTget(this.entitySchema.followedAttr) as UserEntity?
    set(value) {
      RTset(this.entitySchema.followedAttr, value)
    }

  override var following: UserEntity
    get() = RTget(this.entitySchema.followingAttr) as UserEntity
    set(value) {
      RTset(this.entitySchema.followingAttr, value)
    }
}
