// Stand-in for the host's users of the workspace (fleet.common.user): each user who takes part, and the requests
// of guests to be let in.
package fleet.common.user

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.UserId
import fleet.common.HostEntityType
import fleet.kernel.SharedEntity
import fleet.rpc.client.ClientId

interface UserEntity : LegacyEntity, SharedEntity {
  var userId: UserId
  var clientId: ClientId
  var username: String
  var firstSeenUTC: Long
  var lastSeenUTC: Long
  var gone: Boolean
  var gitUsername: String?
  var serviceHostname: String?

  /** Whether the user is still in the workspace. */
  val active: Boolean get() = !gone

  companion object : HostEntityType<UserEntity>(UserEntity::class)
}

/** A guest's request to join the workspace, and whether it was granted. */
interface AdmittanceEntity : LegacyEntity, SharedEntity {
  var clientId: ClientId
  var code: String
  var readableUserName: String
  var admitted: Boolean

  companion object : HostEntityType<AdmittanceEntity>(AdmittanceEntity::class)
}
