/*
 * Models a terminal execution unit as one of three serializable states, each carrying a nullable
 * working directory and a timestamp.
 */
package fleet.frontend.run.impl.terminal

import fleet.api.ProtocolPath
import kotlinx.serialization.Serializable

@Serializable
sealed interface ExecutionUnitState {
  val workingDirectory: ProtocolPath?
  val timestamp: Long

  /**
   * The only state with no command text.
   */
  @Serializable
  data class ShellInput(
    override val workingDirectory: ProtocolPath?,
    override val timestamp: Long,
  ) : ExecutionUnitState

  @Serializable
  data class ExecutionInProgress(
    override val workingDirectory: ProtocolPath?,
    val command: String,
    override val timestamp: Long,
  ) : ExecutionUnitState

  /**
   * The only state holding an exit code, kept together with the command that produced it.
   */
  @Serializable
  data class ExecutionFinished(
    override val workingDirectory: ProtocolPath?,
    val command: String,
    val exitCode: Int,
    override val timestamp: Long,
  ) : ExecutionUnitState
}
