// Stand-in for the host's run service: starts the process of a run request on this machine, keeps its output
// for the terminals that attach, and writes the node's status as the process runs and ends.
package fleet.common.run.api

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.kernel.change
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.impl.RecentRunConfigEntity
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
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal object LocalRuns {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  private class Run(val process: Process) {
    val history = ArrayList<String>()
    val updates = MutableSharedFlow<List<TerminalCommand>>(extraBufferCapacity = 1024)
  }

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
    val process = try {
      ProcessBuilder(commandLine)
        .directory(File(task.workingDir.path.toString()).takeIf { it.isDirectory })
        .redirectErrorStream(true)
        .also { it.environment().putAll(task.environment) }
        .start()
    }
    catch (e: Exception) {
      return RpcResult.failure(IOError.of(e))
    }
    val uid = UID.random()
    val run = Run(process)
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
      val identity = new(SharedRunNodeIdentity::class) {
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
    scope.launch {
      process.inputStream.bufferedReader().useLines { lines ->
        lines.forEach { line ->
          synchronized(run) { run.history.add(line) }
          run.updates.emit(listOf(TerminalCommand.AppendHistory(line)))
        }
      }
    }
    scope.launch {
      while (process.isAlive) {
        if (asOf(DB.current()) { node.exists() && (node.stopRequested || node.status == RunNodeStatus.STOPPED) }) process.destroy()
        delay(200)
      }
      val exitCode = process.waitFor()
      change {
        if (node.exists()) {
          node.status = when {
            node.stopRequested || node.status == RunNodeStatus.STOPPED -> RunNodeStatus.STOPPED
            exitCode == 0 -> RunNodeStatus.SUCCEED
            else -> RunNodeStatus.FAILED
          }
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
        // no terminal device stands between the keys and the process: a carriage return (Enter) ends the line, as it would there
        run.process.outputStream.write(command.data.bytes.map { if (it == CR) LF else it }.toByteArray())
        run.process.outputStream.flush()
      }
    }
    launch { run.updates.collect { send(it) } }
    val past = synchronized(run) { run.history.drop(offset) }
    if (past.isNotEmpty()) send(past.map { TerminalCommand.AppendHistory(it) })
  }
}
