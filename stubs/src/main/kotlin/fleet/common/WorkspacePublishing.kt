// Stand-in for the host's publishing of a workspace for collaboration (fleet.common: the publishing data, the
// workspace's public key, the invitation link). A workspace is published only through a collaboration service,
// which this machine does not reach: there is no publishing data here.
package fleet.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.SharedEntity
import fleet.kernel.waitForNotNull
import fleet.util.UID
import java.security.MessageDigest

/** The key that guests check the workspace against. */
class WorkspacePublicKey(val encoded: ByteArray) {
  /** The key's SHA-256 digest, hex. */
  fun thumbprint(): String = MessageDigest.getInstance("SHA-256").digest(encoded).joinToString("") { "%02x".format(it) }
}

/** How the workspace is offered to guests: through [lobbyAddress], once [published] names the session. */
interface WorkspacePublishingDataEntity : LegacyEntity, SharedEntity {
  var workspace: WorkspaceEntity
  var lobbyAddress: String
  var published: UID?

  companion object : HostEntityType<WorkspacePublishingDataEntity>(WorkspacePublishingDataEntity::class)
}

/** The workspace's publishing data, if it can be published. */
fun maybeWorkspacePublishingData(): WorkspacePublishingDataEntity? = byEntityType(WorkspacePublishingDataEntity::class).firstOrNull()

/** The workspace's publishing data, once it is there. */
suspend fun waitForWorkspacePublishingData(): WorkspacePublishingDataEntity = waitForNotNull { maybeWorkspacePublishingData() }

/** The public key of the workspace, which the collaboration service gives it: none here. */
val WorkspaceEntity.publicKey: WorkspacePublicKey? get() = null

/** The invitation link to the workspace [workspaceId] through the lobby at [lobbyAddress]. */
fun workspaceUrl(workspaceId: WorkspaceEntity, shipVersion: String, thumbprint: String, lobbyAddress: String): String =
  "$lobbyAddress/workspace/${workspaceId.uid}?version=$shipVersion&key=$thumbprint"
