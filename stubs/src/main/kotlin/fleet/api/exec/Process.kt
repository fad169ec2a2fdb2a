// Stand-in for the host's fleet.api.exec: starting a process with streamed input and output, and the markers and
// cursor shapes a shell reports to a terminal.
package fleet.api.exec

import fleet.api.ExecApi
import fleet.api.ProcessCommand
import fleet.api.ProcessExit
import fleet.api.ProcessHandle
import fleet.api.Pty
import fleet.rpc.core.Blob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

enum class ShellMarker { PROMPT, COMMAND, RPROMPT, OUTPUT }

enum class CursorShape { BLOCK, HOLLOW_BLOCK, BEAM, UNDERLINE }

/** How to start a process. */
class ProcessOptions {
  var pty: Pty? = null
  var workingDirectory: String? = null
  var environment: Map<String, String> = emptyMap()
}

/** Starts [command] with [args] on this machine; the returned handle streams its stdin and stdout. */
fun ExecApi.process(command: String, args: Array<String>, configure: ProcessOptions.() -> Unit = {}): ProcessHandle {
  val options = ProcessOptions().apply(configure)
  val builder = ProcessBuilder(listOf(command) + args).redirectErrorStream(true)
  options.workingDirectory?.let { builder.directory(java.io.File(it)) }
  builder.environment().putAll(options.environment)
  val process = builder.start()
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  val control = Channel<ProcessCommand>(Channel.UNLIMITED)
  val stdin = Channel<Blob>(Channel.UNLIMITED)
  val stdout = Channel<Blob>(Channel.UNLIMITED)
  scope.launch {
    for (command in control) {
      when (command) {
        ProcessCommand.Kill -> process.destroyForcibly()
        ProcessCommand.Interrupt -> process.destroy()
        is ProcessCommand.Resize -> {}
      }
    }
  }
  scope.launch {
    for (blob in stdin) {
      process.outputStream.write(blob.bytes)
      process.outputStream.flush()
    }
  }
  scope.launch {
    val buffer = ByteArray(8192)
    val input = process.inputStream
    while (true) {
      val n = input.read(buffer)
      if (n < 0) break
      stdout.send(Blob(buffer.copyOf(n)))
    }
    stdout.close()
  }
  val exit = scope.async { ProcessExit(process.waitFor()) }
  return ProcessHandle(control, stdin, stdout, exit)
}
