// Stand-in for the host's shared record of whether a user's frontend has focus (fleet.common.frontend).
package fleet.common.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.common.user.UserEntity
import fleet.kernel.SharedEntity

/** One per user: whether any window of the user's frontend is focused. */
interface FrontendFocusedEntity : LegacyEntity, SharedEntity {
  var user: UserEntity
  var focused: Boolean

  companion object : HostEntityType<FrontendFocusedEntity>(FrontendFocusedEntity::class)
}
