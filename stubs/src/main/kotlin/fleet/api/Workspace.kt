// Stand-in for the host's fleet.api workspace ids and project roots: the ids of a workspace, a user and a project
// root, and the state of a project root as the workspace opens it.
package fleet.api

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceId(val uid: UID) {
  override fun toString(): String = uid.toString()

  companion object {
    fun fromString(s: String): WorkspaceId = WorkspaceId(UID.fromString(s))
  }
}

@Serializable
data class UserId(val uid: UID) {
  override fun toString(): String = uid.toString()
}

@Serializable
data class ProjectRootId(val id: String) {
  val uid: fleet.util.UID get() = fleet.util.UID(id)

  override fun toString(): String = id
}

@Serializable
sealed class ProjectRootStatus {
  @Serializable object Opening : ProjectRootStatus()
  @Serializable data class Configuring(val description: String) : ProjectRootStatus()
  @Serializable object Ready : ProjectRootStatus()
  @Serializable data class Failed(val reason: String) : ProjectRootStatus()
  @Serializable object Ignored : ProjectRootStatus()
}

/** The root is done opening, one way or another. */
val ProjectRootStatus.isTerminal: Boolean
  get() = this is ProjectRootStatus.Ready || this is ProjectRootStatus.Failed || this is ProjectRootStatus.Ignored

fun ProjectRootStatus.isReadyForRequests(): Boolean = this is ProjectRootStatus.Ready
