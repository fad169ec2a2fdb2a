package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.common.run.api.RunOutputKind
import fleet.common.run.api.output.EntityWithOutput
import fleet.navigation.frontend.api.Profile
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import noria.NoriaContext
import noria.state
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import fleet.frontend.run.impl.terminal.view.DefaultIsAlternativeBuffer
import fleet.frontend.run.impl.terminal.view.DefaultSelectorState
import fleet.frontend.run.impl.terminal.view.OutputViewBoxContent

/**
 * The built-in terminal: a shell of the chosen profile started on the workspace's machine, shown by the terminal view
 * (OutputViewBoxContent with FleetTerminalRenderer): the process's output in its buffers, what is typed into it sent
 * to the process.
 */
object FleetTool : TerminalTool {
  @Composable
  override fun NoriaContext.terminalView(runNode: EntityWithOutput) {
    val isAlternativeBuffer = state(DefaultIsAlternativeBuffer)
    val selectorState = state(DefaultSelectorState)
    Box(Modifier.fillMaxSize(), content = OutputViewBoxContent(runNode, isAlternativeBuffer, FleetTerminalRenderer, selectorState, "terminal") { _, _ -> })
  }

  override val terminalProgram: String get() = "builtin"

  override val terminalVersion: String get() = "1"

  override val outputKind: RunOutputKind get() = RunOutputKind.default

  override suspend fun createTerminalRunTask(workingDirectory: FileAddress, profile: Profile): RunTask =
    createShellTerminalRunTask(profile.name, TaskType("terminal"), workingDirectory, profile)
}
