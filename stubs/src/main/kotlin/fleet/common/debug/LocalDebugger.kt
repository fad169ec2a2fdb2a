// Stand-in for the host's debugger of the workspace, on this machine: it debugs a shell script that a run starts with
// bash or sh (`bash script.sh`, a script's shebang line). The script runs in bash under a DEBUG trap (the resource
// shell-debugger.sh), which stops before a line of the script that has an enabled breakpoint, or after a step, and there
// tells the line and the variables the script set, and evaluates expressions in that shell. The debugger reports to
// the frontend what the host's does: a session under the run node, its suspension with one stack and its frame at the
// script's line and the frame's variables; it takes the session's commands (Resume, Step Over, Into, Out, Stop),
// evaluates the watches and expressions asked in a frame of the stop as that frame sees its variables, and ends the
// session when the script ends.
package fleet.common.debug

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.kernel.change
import fleet.protocol.debug.DebugEvaluateContext
import fleet.protocol.debug.DebugQueryFailure
import fleet.protocol.debug.DebugSessionCommand
import fleet.protocol.debug.DebugSessionId
import fleet.protocol.debug.DebugSimplePresentation
import fleet.protocol.debug.DebugStackFrameId
import fleet.protocol.debug.DebugStackId
import fleet.protocol.debug.DebugVariable
import fleet.protocol.debug.DebugVariableId
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.DebuggerId
import fleet.protocol.debug.LineBreakpoint
import fleet.util.UID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files

object LocalDebugger {
  val debuggerId: DebuggerId = DebuggerId("bash")

  private val bashDebugger: String by lazy {
    LocalDebugger::class.java.getResource("shell-debugger.sh")!!.readText()
  }

  /** The sessions as they start, with the channel that takes their commands (what the frontend's side of a debugger hands on). */
  val sessions: SharedFlow<Pair<DebugSessionEntity, SendChannel<DebugSessionCommand>>> get() = started
  internal val started = MutableSharedFlow<Pair<DebugSessionEntity, SendChannel<DebugSessionCommand>>>(extraBufferCapacity = 64)

  /** A debug run of [script] being prepared: the command line that runs it under the debugger, and its pipes' folder. */
  class Debuggee(val commandLine: List<String>, val dir: File, val script: FileAddress) {
    fun start(node: RunNodeEntity, process: Process) {
      ShellDebugSession(this, node, process).start()
    }
  }

  /** The debug run of [commandLine] when it runs a shell script by bash or sh, else null (it runs without a debugger). */
  fun prepare(commandLine: List<String>, workingDir: FileAddress): Debuggee? {
    val program = File(commandLine.first()).name
    if (program != "bash" && program != "sh") return null
    val script = commandLine.getOrNull(1)?.takeIf { !it.startsWith("-") }
                   ?.let { File(it).takeIf(File::isAbsolute) ?: File(workingDir.path.toString(), it) }
                   ?.takeIf { it.isFile }?.canonicalFile ?: return null
    val dir = Files.createTempDirectory("shell-debugger").toFile()
    val mkfifo = ProcessBuilder("mkfifo", File(dir, "in").path, File(dir, "out").path).start()
    if (mkfifo.waitFor() != 0) return null
    File(dir, "bp").writeText("\n")
    val bash = if (program == "bash") commandLine.first() else "bash"
    return Debuggee(listOf(bash, "--noprofile", "--norc", "-c", bashDebugger, script.path) + commandLine.drop(2), dir,
                    FileAddress(workingDir.hostId, ProtocolPath.of(script.path, Os.local())))
  }
}

private class ShellDebugSession(val debuggee: LocalDebugger.Debuggee, val node: RunNodeEntity, val process: Process) : DebugBackend by DebugBackend.None {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  private val commands = Channel<DebugSessionCommand>(Channel.UNLIMITED)
  private lateinit var toBash: RandomAccessFile
  private lateinit var fromBash: RandomAccessFile
  private val asking = Mutex()
  private var answer: CompletableDeferred<String>? = null
  private var suspensions = 0
  private lateinit var session: DebugSessionEntity
  @Volatile private var suspension: DebugSuspensionEntity? = null

  fun start() {
    // Bash waits for the pipes before it runs the script: its breakpoints are there first. Opened read-write, the pipes
    // open at once, whether bash has opened its ends yet or not.
    writeBreakpoints()
    toBash = RandomAccessFile(File(debuggee.dir, "in"), "rw")
    fromBash = RandomAccessFile(File(debuggee.dir, "out"), "rw")
    session = change {
      new(DebugSessionEntity::class) {
        uid = UID.random()
        debugSessionId = DebugSessionId(UID.random())
        debuggerId = LocalDebugger.debuggerId
        parent = node
        isRepl = false
        childrenSyncState = ChildrenSyncState.Fetched
        valuePresentation = DebugSimplePresentation(node.title)
      }
    }
    scope.launch { for (command in commands) perform(command) }
    scope.launch { evaluateWatches() }
    scope.launch { readBash() }
    // The script ended: the pipe tells the reader so.
    process.onExit().thenRun { File(debuggee.dir, "out").outputStream().use { it.write("exit\n".toByteArray()) } }
    LocalDebugger.started.tryEmit(session to commands)
  }

  /** The lines of the script with an enabled breakpoint, as bash counts them, for the trap to read; the debugger took them. */
  private fun writeBreakpoints() {
    val lines = change {
      byEntityType(DebugBreakpointEntity::class).filter { it.address.path == debuggee.script.path }.mapNotNull { breakpoint ->
        breakpoint.registered = true
        (breakpoint.debugBreakpoint as? LineBreakpoint)?.takeIf { it.enabled }?.line?.plus(1)
      }
    }
    File(debuggee.dir, "bp").writeText(lines.joinToString(" ") + "\n")
  }

  private fun send(line: String) {
    toBash.write((line + "\n").toByteArray())
  }

  private fun readBash() {
    val input = fromBash.channel.let { java.nio.channels.Channels.newInputStream(it) }.bufferedReader()
    while (true) {
      val line = input.readLine() ?: break
      val parts = line.split('\t')
      when (parts[0]) {
        "stop" -> {
          val variables = generateSequence { input.readLine() }.takeWhile { it != "end" }
            .map { it.split('\t', limit = 4) }.map { Triple(it[1].toInt(), it[2], it.getOrElse(3) { "" }) }.toList()
          suspend(parts.drop(1).chunked(2).map { (number, function) -> number.toInt() to function }, variables)
        }
        "value" -> answer?.complete(line)
        "exit" -> break
      }
    }
    answer?.complete("value\terror\tthe script ended")
    change {
      clearSuspension()
      if (session.exists()) session.delete()
    }
    toBash.close()
    fromBash.close()
    debuggee.dir.deleteRecursively()
    commands.close()
    scope.cancel()
  }

  private fun suspend(frames: List<Pair<Int, String>>, variables: List<Triple<Int, String, String>>) {
    val lines = File(debuggee.script.path.toString()).readLines()
    // The stop is the debugger's in the change that shows it: a stop seen is one that evaluates and steps.
    change {
      clearSuspension()
      val suspension = new(DebugSuspensionEntity::class) {
        session = this@ShellDebugSession.session
        suspensionId = "${++suspensions}"
        backend = this@ShellDebugSession
      }
      val stack = new(DebugStackEntity::class) {
        uid = UID.random()
        debugStackId = DebugStackId(UID.random())
        this.suspension = suspension
        index = 0
        childrenSyncState = ChildrenSyncState.Fetched
        valuePresentation = DebugSimplePresentation("bash ${process.pid()}")
      }
      frames.forEachIndexed { i, (line, function) ->
        val frame = new(DebugStackFrameEntity::class) {
          uid = UID.random()
          debugStackFrameId = DebugStackFrameId(UID.random())
          this.stack = stack
          position = SourcePosition(FileDescriptor.Address(debuggee.script), lines.take(line - 1).sumOf { it.length + 1 })
          index = i
          childrenSyncState = ChildrenSyncState.Fetched
          valuePresentation = DebugSimplePresentation("${function.takeIf { it != "source" } ?: File(debuggee.script.path.toString()).name}:$line")
        }
        variables.filter { it.first == i }.forEach { (_, name, value) -> DebugVariableEntity(frame, variable(name, value), frame) }
      }
      if (node.exists()) node.status = RunNodeStatus.SUSPEND
      this@ShellDebugSession.suspension = suspension
    }
  }

  private fun variable(name: String, value: String) =
    DebugVariable(DebugVariableId(UID.random()), 0, null, DebugVariablePresentation(name, value, null, null, " = ", false))

  /** The debuggee goes on: its stop and what was read in it go. */
  private fun com.jetbrains.rhizomedb.ChangeScope.clearSuspension() {
    lookup(DebugSuspensionEntity::session, session).forEach { suspension ->
      lookup(DebugStackEntity::suspension, suspension).forEach { stack ->
        lookup(DebugStackFrameEntity::stack, stack).forEach { frame ->
          // a value that the debug console shows (its note's pointer) stays, as the note draws it after the stop
          lookup(DebugVariableEntity::frame, frame).filter { lookup(DebugVariableEntityPointer::entity, it).isEmpty() }.forEach { it.delete() }
          lookup(BoundDebugWatchEntity::frame, frame).forEach { it.delete() }
          frame.delete()
        }
        stack.delete()
      }
      suspension.delete()
    }
  }

  private suspend fun perform(command: DebugSessionCommand) {
    val step = when (command) {
      DebugSessionCommand.Resume -> "run"
      is DebugSessionCommand.StepOver -> "over"
      is DebugSessionCommand.StepInto, is DebugSessionCommand.ForceStepInto -> "into"
      is DebugSessionCommand.StepOut -> "out"
      DebugSessionCommand.Stop -> { change { if (node.exists()) node.stop() }; return }
      else -> return
    }
    if (suspension == null) return
    writeBreakpoints()
    asking.withLock {
      suspension = null
      change {
        clearSuspension()
        if (node.exists() && node.status == RunNodeStatus.SUSPEND) node.status = RunNodeStatus.RUNNING
      }
      send(step)
    }
  }

  /** The watches bound to the stopped frame that wait for their value, and those whose expression was edited. */
  private suspend fun evaluateWatches() {
    while (true) {
      delay(100)
      val (edited, waiting) = asOf(DB.current()) {
        byEntityType(DebugWatchEntity::class).filter { it.backend == this@ShellDebugSession && it.documentForSync != null } to
          byEntityType(BoundDebugWatchEntity::class).filter {
            it.frame.stack.suspension == suspension && it.childrenSyncState == ChildrenSyncState.Fetching && it.debugWatchEntity.expression.isNotBlank()
          }.map { Triple(it, it.frame, it.debugWatchEntity.expression) }
      }
      if (edited.isNotEmpty()) change {
        edited.filter { it.exists() }.forEach { watch ->
          watch.expression = watch.documentForSync?.text?.toString()?.trim() ?: return@forEach
          watch.documentForSync = null
          lookup(BoundDebugWatchEntity::debugWatchEntity, watch).forEach { it.childrenSyncState = ChildrenSyncState.Fetching }
        }
      }
      for ((watch, frame, expression) in waiting) {
        val result = evaluateText(session.debugSessionId, "", frame.debugStackFrameId, DebugEvaluateContext.Watch, expression)
        change {
          if (!watch.exists()) return@change
          when (result) {
            is RpcResult.Success -> {
              watch.valuePresentation = result.value.presentation
              watch.variable?.delete()
              watch.variable = DebugVariableEntity(frame, result.value, watch)
              watch.childrenSyncState = ChildrenSyncState.Fetched
            }
            is RpcResult.Failure -> {
              // A watch drawn needs a presentation: its expression with what the shell said, drawn as a failed fetch.
              watch.valuePresentation = variable(expression, result.error.message).presentation
              watch.childrenSyncState = ChildrenSyncState.FetchFailed(result.error.message)
            }
          }
        }
      }
    }
  }

  /** The value of [expression] in the stopped shell as [stackFrame] sees it: a variable's name gives its value, else it is expanded as a word. */
  override suspend fun evaluateText(debugSession: DebugSessionId, debugSuspension: String, stackFrame: DebugStackFrameId,
                                    context: DebugEvaluateContext, expression: String): RpcResult<DebugVariable, DebugQueryFailure> {
    val line = asking.withLock {
      if (suspension == null) return RpcResult.failure(DebugQueryFailure("the script is not stopped"))
      val frame = asOf(DB.current()) { lookupOne(DebugStackFrameEntity::debugStackFrameId, stackFrame)?.takeIf { it.stack.suspension == suspension }?.index }
                  ?: return RpcResult.failure(DebugQueryFailure("the frame is not stopped"))
      val reply = CompletableDeferred<String>()
      answer = reply
      send("eval $frame " + expression.replace('\n', ' '))
      reply.await()
    }
    val (_, status, value) = line.split('\t', limit = 3).let { it + listOf("", "") }
    return if (status == "ok") RpcResult.success(variable(expression, value)) else RpcResult.failure(DebugQueryFailure(value))
  }
}
