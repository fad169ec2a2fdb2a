package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.common.run.api.AttachService
import fleet.common.run.api.RunOutputKind
import fleet.common.run.api.StdinCommand
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.components.UiText
import fleet.compose.theme.launchRestart
import fleet.navigation.frontend.api.Profile
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.emptyFlow
import noria.NoriaContext
import noria.remember

/**
 * The built-in terminal: a shell of the chosen profile started on the workspace's machine, whose
 * output is written into a [TerminalState] that the view shows line by line.
 */
object FleetTool : TerminalTool {
  @Composable
  override fun NoriaContext.terminalView(runNode: EntityWithOutput) {
    val terminal = remember(runNode) { TerminalStateImpl() }
    launchRestart(runNode) {
      val attach = AttachService.singleOrNull() ?: return@launchRestart
      terminal.run(attach.attach(runNode.uid, emptyFlow<StdinCommand>(), 0).produceIn(this))
    }
    val state = terminal.cell.value
    UiText(text = (state.history + state.screen).joinToString("\n"))
  }

  override val terminalProgram: String get() = "builtin"

  override val terminalVersion: String get() = "1"

  override val outputKind: RunOutputKind get() = RunOutputKind.default

  override suspend fun createTerminalRunTask(workingDirectory: FileAddress, profile: Profile): RunTask =
    createShellTerminalRunTask(profile.name, TaskType("terminal"), workingDirectory, profile)
}
