// Stand-in for the host's run service: starts the process of a run request on this machine, keeps its output
// for the terminals that attach, and writes the node's status as the process runs and ends, and the tests its output
// reports (TapTestReporter). Run with Debug, a shell
// script runs under this machine's debugger (LocalDebugger). A terminal's shell runs
// on a pseudo-terminal (util-linux `script`, where this machine has it), so that it prompts and echoes and its line
// editing takes Backspace; its output's current line is the terminal's screen.
package fleet.common.run.api

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.kernel.change
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.impl.RecentRunConfigEntity
import fleet.common.run.api.test.TapTestReporter
import fleet.common.debug.LocalDebugger
import fleet.api.IOError
import fleet.api.RpcResult
import fleet.common.run.assignUid
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal object LocalRuns {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  private class Run(val process: Process, val onTerminal: Boolean) {
    val history = ArrayList<String>()
    /** The line being written (the prompt, say), on a terminal. */
    var screen = emptyList<String>()
    val updates = MutableSharedFlow<List<TerminalCommand>>(extraBufferCapacity = 1024)
  }

  /** What starts a pseudo-terminal for a program: util-linux `script`, quiet, flushing, with the program's exit code. */
  private val script = File("/usr/bin/script").takeIf { it.canExecute() }

  /**
   * What gives a terminal's program the default handling of the interrupt and quit signals, as a terminal host does:
   * coreutils `env`, where it has the option. Started from a background job of a shell, this program ignores them, and so
   * would the terminal's shell and what it runs (Ctrl+C would stop nothing).
   */
  private val defaultSignals by lazy {
    runCatching { ProcessBuilder("env", "--default-signal=INT,QUIT", "true").redirectErrorStream(true).start().waitFor() == 0 }.getOrDefault(false)
  }

  private fun onTerminal(commandLine: List<String>): List<String> =
    listOf(script!!.path, "-qfec", ((if (defaultSignals) listOf("env", "--default-signal=INT,QUIT") else emptyList()) + commandLine).joinToString(" ") { "'" + it.replace("'", "'\\''") + "'" }, "/dev/null")

  private val runs = ConcurrentHashMap<UID, Run>()

  private const val CR = '\r'.code.toByte()
  private const val LF = '\n'.code.toByte()

  /** The program and its arguments: a command-line task's JSON, or a plain string or array. */
  private fun commandLine(command: JsonElement?): List<String> = when (command) {
    is JsonObject -> listOfNotNull((command["program"] as? JsonPrimitive)?.content) +
                     ((command["args"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content } ?: emptyList())
    is JsonArray -> command.mapNotNull { (it as? JsonPrimitive)?.content }
    is JsonPrimitive -> listOf(command.content)
    else -> emptyList()
  }

  suspend fun start(request: RunTaskRequestEntity): RpcResult<RunNodeEntity, IOError> {
    val task = request.runTask
    val commandLine = commandLine(task.command)
    if (commandLine.isEmpty()) return RpcResult.failure(IOError.Other("the task '${task.title}' has no command line"))
    val terminal = task.type.id == "terminal" && script != null
    // debugged, a shell script runs under this machine's debugger
    val debuggee = if (request.debug && !terminal) LocalDebugger.prepare(commandLine, task.workingDir) else null
    val process = try {
      ProcessBuilder(debuggee?.commandLine ?: if (terminal) onTerminal(commandLine) else commandLine)
        .directory(File(task.workingDir.path.toString()).takeIf { it.isDirectory })
        .redirectErrorStream(true)
        .also { it.environment().putAll(task.environment) }
        // the screen below draws plain text: the programs on the terminal are told so
        .also { if (terminal) it.environment()["TERM"] = "dumb" }
        .also { if (debuggee != null) it.environment()["__DBG_DIR"] = debuggee.dir.path }
        .start()
    }
    catch (e: Exception) {
      return RpcResult.failure(IOError.of(e))
    }
    val uid = UID.random()
    val run = Run(process, terminal)
    runs[uid] = run
    val node = change {
      val info = new(ProcessInfoEntity::class) {
        pid = process.pid()
        consoleTabId = uid.toString()
        status = "running"
        workingDirectory = task.workingDir
        cwd = task.workingDir.path.toString()
      }
      val node = new(RunNodeEntity::class) {
        assignUid(uid)
        debug = request.debug
        title = task.title
        status = RunNodeStatus.RUNNING
        processInfo = info
      }
      // a rerun's request names the identity of the run it repeats: its tab shows the new root
      val identity = request.runNodeIdentity?.also { it.latestRoot = node } ?: new(SharedRunNodeIdentity::class) {
        assignUid()
        key = uid.toString()
        latestRoot = node
      }
      node.identity = identity
      request.runNodeEntity = node
      request.runNodeIdentity = identity
      val config = request.runConfigEntity
      if (request.addToRecent && config != null) {
        val recent = lookupOne(RecentRunConfigEntity::runConfig, config) ?: new(RecentRunConfigEntity::class) { runConfig = config }
        recent.timestamp = System.currentTimeMillis()
      }
      node
    }
    debuggee?.start(node, process)
    val tests = TapTestReporter(node, task)
    val reading = if (terminal) scope.launch { readTerminal(run) }
    else scope.launch {
      process.inputStream.bufferedReader().useLines { lines ->
        lines.forEach { line ->
          // a test's line is in the run's output and in that test's and its suites'
          for (output in listOf(run) + tests.read(line).map { runs.getOrPut(it) { Run(process, false) } }) {
            synchronized(output) { output.history.add(line) }
            output.updates.emit(listOf(TerminalCommand.AppendHistory(line)))
          }
        }
      }
    }
    scope.launch {
      while (process.isAlive) {
        // asked to stop, or its tab closed (Terminate: the tab's run node identity is deleted with it); an interactive
        // shell ignores the terminate signal `script` hands on, so a terminal's `script` is killed: its hang-up ends the shell
        if (asOf(DB.current()) { node.exists() && (node.stopRequested || node.status == RunNodeStatus.STOPPED || node.identity == null) }) {
          if (terminal) process.destroyForcibly() else process.destroy()
        }
        delay(200)
      }
      val exitCode = process.waitFor()
      // the lines the process left unread still report their tests (a child that outlives it keeps its output open)
      withTimeoutOrNull(1000) { reading.join() }
      change {
        if (node.exists()) {
          node.status = when {
            node.stopRequested || node.status == RunNodeStatus.STOPPED -> RunNodeStatus.STOPPED
            exitCode == 0 -> RunNodeStatus.SUCCEED
            else -> RunNodeStatus.FAILED
          }
          with(tests) { end(stopped = node.status == RunNodeStatus.STOPPED, failed = exitCode != 0) }
          node.processInfo?.let { info ->
            info.status = "exited"
            info.exitCode = exitCode
          }
        }
      }
    }
    return RpcResult.success(node)
  }

  fun attach(runNodeUid: UID, input: Flow<StdinCommand>, offset: Int): Flow<List<TerminalCommand>> = channelFlow {
    val run = runs[runNodeUid] ?: return@channelFlow
    launch {
      input.collect { command ->
        // without a terminal device between the keys and the process, a carriage return (Enter) ends the line, as it would there
        run.process.outputStream.write(if (run.onTerminal) command.data.bytes else command.data.bytes.map { if (it == CR) LF else it }.toByteArray())
        run.process.outputStream.flush()
      }
    }
    launch { run.updates.collect { send(it) } }
    val (past, screen) = synchronized(run) { run.history.drop(offset) to run.screen }
    if (past.isNotEmpty() || screen.isNotEmpty()) send(past.map { TerminalCommand.AppendHistory(it) } + TerminalCommand.UpdateScreen(screen))
  }

  /**
   * The output of a program on a terminal, as a plain screen draws it: each ended line goes to the history, the line being
   * written is the screen; a carriage return and a backspace move along that line, escape sequences are passed over.
   */
  private suspend fun readTerminal(run: Run) {
    val line = StringBuilder()
    var column = 0
    var escape = 0 // 1: after ESC, 2: in a control sequence, 3: in an operating system command
    val chunk = CharArray(4096)
    val reader = run.process.inputStream.reader(Charsets.UTF_8)
    while (true) {
      val n = reader.read(chunk)
      if (n < 0) break
      val ended = ArrayList<String>()
      for (c in chunk.take(n)) {
        when {
          escape == 1 -> escape = when (c) { '[' -> 2; ']' -> 3; else -> 0 }
          escape == 2 -> if (c in '@'..'~') escape = 0
          escape == 3 -> if (c == '\u0007' || c == '\\') escape = 0
          c == '\u001b' -> escape = 1
          c == '\n' -> { ended.add(line.toString()); line.clear(); column = 0 }
          c == '\r' -> column = 0
          c == '\b' -> if (column > 0) column--
          c < ' ' -> {}
          column < line.length -> line.setCharAt(column++, c)
          else -> { line.append(c); column++ }
        }
      }
      // what a backspace left past the cursor is blank
      val screen = listOf(line.substring(0, maxOf(column, line.trimEnd().length)))
      synchronized(run) { run.history.addAll(ended); run.screen = screen }
      run.updates.emit(ended.map { TerminalCommand.AppendHistory(it) } + TerminalCommand.UpdateScreen(screen))
    }
  }
}
