/*
 * Stores the attribute ids for uid, followed and following, and builds each entity instance with
 * this schema so that its accessors can use those ids.
 */
package fleet.frontend.following

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FollowRelationSharedEntityGeneratedSchema(
  val uidAttr: Long,
  val followedAttr: Long,
  val followingAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    FollowRelationSharedEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
