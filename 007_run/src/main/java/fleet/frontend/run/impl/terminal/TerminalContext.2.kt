package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.fs.fsService
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.StdinCommand
import fleet.frontend.run.api.terminal.ShellName
import fleet.kernel.change
import kotlinx.coroutines.channels.SendChannel

fun RunNodeEntity.terminalContext(): TerminalContext? =
  lookupOne(TerminalContextEntity::runNodeEntity, this)?.context

/**
 * Creates a terminal context entity for [runNodeEntity], or returns null when the node
 * has no run task request or its task does not declare a terminal shell.
 */
suspend fun TerminalContextEntity(
  runNodeEntity: RunNodeEntity,
  input: SendChannel<StdinCommand>,
): TerminalContextEntity? {
  val request = lookupOne(RunTaskRequestEntity::runNodeEntity, runNodeEntity) ?: return null
  val runTask = request.runTask ?: return null
  // An absent key returns null, but a non-String value makes the cast throw.
  val shellName = runTask.meta["TERMINAL_SHELL_NAME"] as String? ?: return null
  // Unlike the lookups above, a missing FsService throws instead of returning null.
  val fsService = requireNotNull(fsService(runTask.workingDir)) { "No FsService for ${runTask.workingDir}" }
  return change {
    new<TerminalContextEntity> {
      this.runNodeEntity = runNodeEntity
      // ShellName.valueOf throws on a name that matches no constant, so an unknown shell fails
      // here instead of returning null.
      context = TerminalContext(
        runNodeEntity,
        ShellName.valueOf(shellName),
        fsService.os,
        input,
      )
      immutable = false
    }
  }
}
