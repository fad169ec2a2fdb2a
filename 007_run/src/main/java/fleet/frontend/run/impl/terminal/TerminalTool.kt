package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.Composable

import fleet.api.FileAddress
import fleet.common.run.api.RunOutputKind
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.settings.querySettingsKey
import fleet.navigation.frontend.api.Profile
import fleet.protocol.run.RunTask

import noria.NoriaContext

interface TerminalTool {
  @Composable
  fun NoriaContext.terminalView(runNode: EntityWithOutput)

  /**
   * Terminal program name
   * */
  val terminalProgram: String

  /**
   * Terminal program version name
   * */
  val terminalVersion: String

  val outputKind: RunOutputKind

  suspend fun createTerminalRunTask(workingDirectory: FileAddress, profile: Profile): RunTask

  companion object {
    /**
     * Reads the configured tool type from settings. If it names no tool, the result falls back to
     * FleetTool, so this never returns null.
     */
    fun queryFromSettings(): TerminalTool {
      val terminalToolType =
        querySettingsKey(fleet.frontend.run.impl.terminal.terminalTool)
      return terminalToolType.terminalTool ?: FleetTool
    }
  }
}
