// Stand-in for the host's fleet.api progress and notification types: a long task that a workspace service
// reports to the frontend, and the outcome of a build.
package fleet.api

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
data class BackendProgressId(val uid: UID)

@Serializable
enum class BackendProgressState { RUNNING, PAUSED, FINISHED, CANCELLED }

@Serializable
data class BackendProgress(
  val id: BackendProgressId,
  val title: String,
  val text: String,
  val details: String,
  val state: BackendProgressState,
  val pausable: Boolean,
  val cancellable: Boolean,
  val fraction: Double?,
)

@Serializable
enum class BackendNotificationType { ERROR, WARNING, INFO, LOG }

@Serializable
data class BuildProgressId(val uid: UID)

@Serializable
enum class BuildResult { Success, Failure }
