// Stand-in for the host's process protocol (fleet.api.ExecApi and its types): running programs on a machine of
// the workspace, here on this machine through java.lang.Process.
package fleet.api

import fleet.rpc.core.Blob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/** The size of the terminal a process runs in. */
@Serializable
data class Pty(val columns: Int, val rows: Int, val echo: Boolean)

@Serializable
sealed class ProcessCommand {
  @Serializable object Kill : ProcessCommand()
  @Serializable object Interrupt : ProcessCommand()
  @Serializable data class Resize(val pty: Pty) : ProcessCommand()
}

@Serializable
data class ProcessExit(val code: Int?)

val ProcessExit.exitCode: Int? get() = code

/** The output of a program run to its end. */
data class ExecResult(val exitCode: Int?, val stdout: String, val stderr: String)

/** One end of a connection: bytes that come in and bytes that go out. */
class Socket<T>(val input: ReceiveChannel<T>, val output: SendChannel<T>)

interface ExecApi {
  val os: Os get() = Os.local()
}

/** The environment variables of the machine's processes; here, of this process. */
suspend fun ExecApi.getEnvironment(): Map<String, String> = System.getenv()

/** The name of the user the machine runs processes as. */
suspend fun ExecApi.username(): String = System.getProperty("user.name")

/** Runs [command] with [args] on this machine and waits for it. */
suspend fun ExecApi.execute(command: String, args: List<String>): ExecResult = withContext(Dispatchers.IO) {
  try {
    val process = ProcessBuilder(listOf(command) + args).start()
    process.outputStream.close()
    val stdout = process.inputStream.bufferedReader().readText()
    val stderr = process.errorStream.bufferedReader().readText()
    ExecResult(process.waitFor(), stdout, stderr)
  }
  catch (e: java.io.IOException) {
    ExecResult(null, "", e.message ?: "")
  }
}

/** Stand-in for a process started by [fleet.api.exec.process]: its command channel, its stdin and stdout, its end. */
class ProcessHandle internal constructor(
  val control: SendChannel<ProcessCommand>,
  val stdin: SendChannel<Blob>,
  val stdout: ReceiveChannel<Blob>,
  private val exit: kotlinx.coroutines.Deferred<ProcessExit>,
) {
  suspend fun waitFor(): ProcessExit = exit.await()
}
