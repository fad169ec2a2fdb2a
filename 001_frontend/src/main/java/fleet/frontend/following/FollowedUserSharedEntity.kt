/*
 * Reads and edits follow relations, each linking a `following` user to a `followed` user, from the
 * point of view of the user given by currentUserOrNull.
 */
package fleet.frontend.following

import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.user.UserEntity
import fleet.frontend.user.currentUserOrNull
import fleet.kernel.SharedChangeScope

fun followedUser(): UserEntity? {
  val currentUser = currentUserOrNull() ?: return null
  // Gives null when there is no current user or no relation has the current user as `following`.
  return currentUser.lookupOne(FollowRelationSharedEntity::following)?.followed
}

fun hasFollowers(): Boolean {
  val currentUser = currentUserOrNull() ?: return false
  return currentUser.lookup(FollowRelationSharedEntity::followed).any()
}

/**
 * Reuses an existing relation for this `following` user instead of adding another; a new one gets
 * only `following` set here.
 */
fun SharedChangeScope.getOrCreateFollowRelation(following: UserEntity): FollowRelationSharedEntity = following.lookupOne(FollowRelationSharedEntity::following) ?: new(FollowRelationSharedEntity::class) { this.following = following }

fun SharedChangeScope.unfollowAll(currentUser: UserEntity) = currentUser.lookupOne(FollowRelationSharedEntity::following)?.let { delete(it) }
