/*
 * Declares a shared database entity holding a followed user, an indexed path string and a JSON
 * state value.
 */
package fleet.frontend.ui.following

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed

import fleet.common.user.UserEntity
import fleet.kernel.SharedEntity

import kotlinx.serialization.json.JsonElement

interface FollowingSharedState: SharedEntity {
  @CascadeDeleteBy
  var followed: UserEntity

  @Indexed
  var followingPath: String

  var state: JsonElement
}
