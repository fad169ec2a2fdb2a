/*
 * Declares a shared follow relation between two users, in which only the followed user may be
 * null.
 */
package fleet.frontend.following

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Unique
import fleet.common.user.UserEntity
import fleet.kernel.SharedEntity

interface FollowRelationSharedEntity : SharedEntity {
  var followed: UserEntity?
  @Unique @CascadeDeleteBy var following: UserEntity
}
