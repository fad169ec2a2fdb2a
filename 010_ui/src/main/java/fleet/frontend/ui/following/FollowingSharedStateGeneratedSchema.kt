/*
 * Holds the attribute ids produced by the registrar and serves as the factory that creates
 * FollowingSharedStateGeneratedImpl instances bound to those ids.
 */
package fleet.frontend.ui.following

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FollowingSharedStateGeneratedSchema(
    val uidAttr: Long,
    val followedAttr: Long,
    val followingPathAttr: Long,
    val stateAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return FollowingSharedStateGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
    }
}
