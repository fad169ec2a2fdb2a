/*
 * Entity naming the current user, with a counter that mutable-context reads increment.
 */
package fleet.frontend.user

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.user.UserEntity

interface CurrentUserEntity : LegacyEntity {
  @CascadeDeleteBy
  var user: UserEntity
  var probe: Int
}
