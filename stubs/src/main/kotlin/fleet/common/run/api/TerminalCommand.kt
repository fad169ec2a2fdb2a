// Stand-in for the host's terminal protocol: what a terminal sends to the screen of a run (TerminalCommand) and
// what the user types into it (StdinCommand).
package fleet.common.run.api

import fleet.rpc.core.Blob
import kotlinx.serialization.Serializable

@Serializable
sealed class TerminalCommand {
  /** One line that left the screen for the history. */
  @Serializable
  data class AppendHistory(val line: String) : TerminalCommand()

  /** The visible lines of the screen. */
  @Serializable
  data class UpdateScreen(val lines: List<String>) : TerminalCommand()

  /** A command line starts in the shell. */
  @Serializable
  data class ExecutionUnitBegin(val command: String) : TerminalCommand()

  /** The last command line of the shell finished. */
  @Serializable
  data class ExecutionUnitComplete(val exitCode: Int?) : TerminalCommand()
}

data class StdinCommand(val data: Blob, val meta: Map<String, String> = emptyMap())
