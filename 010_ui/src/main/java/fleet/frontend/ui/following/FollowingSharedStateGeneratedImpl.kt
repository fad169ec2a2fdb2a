/*
 * Implements FollowingSharedState by routing each property through RTget and RTset, using the
 * attribute ids held in the schema object. Each getter casts the stored value to the property
 * type, so a missing or mismatched value makes the cast throw.
 */
package fleet.frontend.ui.following

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.user.UserEntity
import fleet.util.UID

import kotlinx.serialization.json.JsonElement

class FollowingSharedStateGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FollowingSharedStateGeneratedSchema) : BaseEntity(eid, FollowingSharedState::class, initialized),FollowingSharedState {
    /**
     * uid is not declared in FollowingSharedState; its attribute id is uidAttr, which the
     * registrar takes from DurableEntity::uid.
     */
    override var uid: UID
        get() = RTget(this, entitySchema.uidAttr) as UID
        set(value) {
            RTset(this, entitySchema.uidAttr, value)
        }
    override var followed: UserEntity
        get() = RTget(this, entitySchema.followedAttr) as UserEntity
        set(value) {
            RTset(this, entitySchema.followedAttr, value)
        }
    override var followingPath: String
        get() = RTget(this, entitySchema.followingPathAttr) as String
        set(value) {
            RTset(this, entitySchema.followingPathAttr, value)
        }
    override var state: JsonElement
        get() = RTget(this, entitySchema.stateAttr) as JsonElement
        set(value) {
            RTset(this, entitySchema.stateAttr, value)
        }
}
