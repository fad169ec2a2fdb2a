/*
 * Shared entity marking a user as host; isHost looks for one.
 */
package fleet.frontend.user

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.user.UserEntity
import fleet.kernel.SharedEntity

interface HostUserEntity : SharedEntity {
  @CascadeDeleteBy
  var user: UserEntity
}
