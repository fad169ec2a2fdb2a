/*
 * Wraps a run node's terminal so callers can write stdin to it, and stores that wrapper in the
 * database as a TerminalContextEntity keyed by the run node. The TerminalContextEntity factory
 * takes the shell name from the run task's meta and the OS from the file-system service, and
 * starts isImmutable at false; terminalContext() finds the entity again by its run node. Both send
 * methods pass the text through buildCommand and push the result into the input channel.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.Os
import fleet.api.isWindows
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.StdinCommand
import fleet.frontend.run.api.terminal.ShellName
import fleet.kernel.change
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.new
import fleet.common.fs.fsService
import fleet.common.run.api.RunTaskRequestEntity

data class TerminalContext(
  val runNodeEntity: RunNodeEntity,
  val shellName: ShellName,
  val os: Os,
  private val input: SendChannel<StdinCommand>,
) {
  /**
   * Suspends until the channel accepts the command.
   */
  suspend fun sendInput(
    text: String,
    append: Boolean = true,
    meta: Map<String, String> = emptyMap(),
  ) {
    input.send(buildCommand(text, append, meta))
  }

  /**
   * Does not suspend; if the channel cannot take the command right now, it is not sent.
   */
  fun trySendInput(
    text: String,
    append: Boolean = true,
    meta: Map<String, String> = emptyMap(),
  ) {
    input.trySend(buildCommand(text, append, meta))
  }

  fun captureExecutionUnits(): Sequence<CapturedExecutionUnit> =
    runNodeEntity.captureExecutionUnits()

  fun isImmutable(): Boolean? {
    // the context entity bound to this run node, at most one is allowed
    var single: Any? = null
    var found = false
    // Walks every entity whose runNodeEntity is this node; a second match fails the require, so
    // single is assigned at most once.
    for (element in lookupImpl(DbContext.threadBound.impl, TerminalContextEntity::runNodeEntity, runNodeEntity, TerminalContextEntity::class) as Iterable<*>) {
      require(!found) {
        "Collection contains more than one matching element: $single, $element  searched prop ${TerminalContextEntity::runNodeEntity} and value $runNodeEntity"
      }
      single = element
      found = true
    }
    // Null when no entity is bound to this node.
    return (single as TerminalContextEntity?)?.isImmutable
  }

  suspend fun setImmutable(isImmutable: Boolean) {
    // the context entity bound to this run node, at most one is allowed
    var single: Any? = null
    var found = false
    for (element in lookupImpl(DbContext.threadBound.impl, TerminalContextEntity::runNodeEntity, runNodeEntity, TerminalContextEntity::class) as Iterable<*>) {
      require(!found) {
        "Collection contains more than one matching element: $single, $element  searched prop ${TerminalContextEntity::runNodeEntity} and value $runNodeEntity"
      }
      single = element
      found = true
    }
    // With no bound entity this returns without writing; otherwise the flag changes inside a
    // change transaction.
    val entity = single as TerminalContextEntity? ?: return
    change {
      entity.isImmutable = isImmutable
    }
  }

  private fun buildCommand(text: String, append: Boolean, meta: Map<String, String>): StdinCommand {
    // When append is true the text goes as is; otherwise a prefix comes first, so with a non-pwsh
    // shell "ls" becomes two ctrl-u characters followed by "ls".
    val normalized = if (append) {
      text
    }
    else {
      // PowerShell: reposition the cursor with an escape sequence instead of ctrl-u
      if (os.isWindows && shellName == ShellName.pwsh) {
        val resetTo1StCol = "\u001b[1;5H"
        resetTo1StCol + text
      }
      else {
        "\u0015\u0015$text" // ctrl-u ctrl-u
      }
    }
    return StdinCommand(Blob(normalized.toByteArray()), meta)
  }
}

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
  // Each early return writes nothing: there is no request, no task, or no TERMINAL_SHELL_NAME in
  // the task meta.
  val request = lookupOne(RunTaskRequestEntity::runNodeEntity, runNodeEntity) ?: return null
  val runTask = request.runTask ?: return null
  val shellName = runTask.meta["TERMINAL_SHELL_NAME"] as String? ?: return null
  // Throws when the working directory has no file-system service, before the change block runs.
  val fsService = requireNotNull(fsService(runTask.workingDir)) { "No FsService for ${runTask.workingDir}" }
  return change {
    new<TerminalContextEntity> {
      this.runNodeEntity = runNodeEntity
      context = TerminalContext(
        runNodeEntity,
        ShellName.valueOf(shellName),
        fsService.os,
        input,
      )
      isImmutable = false
    }
  }
}
