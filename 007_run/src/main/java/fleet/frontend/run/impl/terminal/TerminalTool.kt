/*
 * Describes a terminal backend, picks one from settings and builds the RunTask that starts a
 * shell. createShellTerminalRunTask resolves the host of the working directory and turns the
 * profile's program and arguments into a CommandLineTask. Once the shell name is known, it lets
 * the caller swap that task, then serializes the result into the RunTask. isInPath asks the host's
 * which or where whether a program resolves.
 */
package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.common.run.api.RunOutputKind
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.settings.querySettingsKey
import fleet.navigation.frontend.api.Profile
import fleet.protocol.run.RunTask
import noria.NoriaContext
import fleet.api.execute
import fleet.api.fileAttributesOrNull
import fleet.api.getEnvironment
import fleet.api.isWindows
import fleet.common.ExecService
import fleet.common.run.impl.requireProcessInfo
import fleet.common.topology.Host
import fleet.frontend.run.api.terminal.ShellName
import fleet.protocol.run.CommandLineTask
import fleet.protocol.run.TaskType
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlinx.serialization.json.Json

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
     * A setting whose terminalTool is null yields FleetTool, so this never returns null.
     */
    fun queryFromSettings(): TerminalTool {
      val terminalToolType =
        querySettingsKey(fleet.frontend.run.impl.terminal.terminalTool)
      return terminalToolType.terminalTool ?: FleetTool
    }
  }
}

/**
 * Created on first use; every debug line below is guarded so its string is only built when debug
 * is enabled.
 */
private val logger by lazy { KLoggers.logger(loggerNameFromSource {}) }

internal suspend fun createShellTerminalRunTask(
  title: String,
  type: TaskType,
  workingDirectory: FileAddress,
  profile: Profile,
  taskChooser: suspend (CommandLineTask, ShellName) -> CommandLineTask = { task, _ -> task },
): RunTask {
  if (logger.isDebugEnabled) {
    logger.debug("Create terminal run task: title=$title; type=$type; workingDirectory=$workingDirectory")
  }

  // Throws IllegalArgumentException when no host is registered for the working directory's host
  // id.
  val host = requireNotNull(Host.lookup(workingDirectory.hostId)) { "ExecService for $workingDirectory is null" }
  // The guard also keeps getEnvironment from being called on the host unless debug logging is
  // enabled.
  if (logger.isDebugEnabled) {
    logger.debug("Terminal environment: ${host.exec.getEnvironment()}")
  }

  if (logger.isDebugEnabled) {
    logger.debug("Terminal profile: $profile")
  }
  val commandLineConfiguration = CommandLineTask(profile.program, profile.args)

  if (logger.isDebugEnabled) {
    logger.debug("Terminal configuration: $commandLineConfiguration")
  }

  // Fall back to the user's home when the working directory is missing or not a directory
  val correctedWorkingDir: FileAddress =
    if (host.fs.fs.fileAttributesOrNull(workingDirectory.path)?.isDirectory == true) workingDirectory
    else host.fs.userHome!!

  if (logger.isDebugEnabled) {
    logger.debug("Terminal real workingDirectory: $correctedWorkingDir")
  }

  // The shell name is derived from the profile's command before taskChooser runs, so the chooser
  // receives it and it is also stored under TERMINAL_SHELL_NAME.
  val shellName = shellName(commandLineConfiguration, host.os)
  val environment = mapOf<String, String>()
  return RunTask(
    name = title,
    taskType = type,
    workingDirectory = correctedWorkingDir,
    command = Json.encodeToJsonElement(CommandLineTask.serializer(), taskChooser(commandLineConfiguration, shellName)),
    environment = environment,
    attributes = mapOf("TERMINAL_SHELL_NAME" to shellName.name))
    .requireProcessInfo()
}

internal suspend fun isInPath(execApi: ExecService, program: String): Boolean {
  val whichProgram = if (execApi.os.isWindows()) "where" else "which"
  // Only the end of the trimmed output is checked: on Unix `which bash` printing "/usr/bin/bash\n"
  // gives true, and empty output gives false.
  return execApi.execute(whichProgram, listOf(program)).stdout.trim().endsWith(program)
}
