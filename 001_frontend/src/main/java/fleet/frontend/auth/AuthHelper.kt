package fleet.frontend.auth

import fleet.api.ProcessCommand
import fleet.frontend.layout.WindowEntity
import fleet.kernel.change
import fleet.rpc.core.Blob
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Answers the password prompts of a process that runs in a pty: each output line that asks for a
 * passphrase or password opens the password dialog in the window, and the answer is typed into the
 * process; a cancelled dialog interrupts it. Every other output line goes on to the caller.
 */
class AuthHelper {
  suspend fun <T> authFlow(
    window: WindowEntity,
    control: SendChannel<ProcessCommand>,
    stdin: SendChannel<Blob>,
    stdout: ReceiveChannel<Blob>,
    body: suspend (filteredStdout: ReceiveChannel<Blob>) -> T,
  ): T = coroutineScope {
    val filtered = Channel<Blob>(Channel.UNLIMITED)
    val reader = launch {
      try {
        for (blob in stdout) {
          val line = blob.bytes.decodeToString()
          if (isPrompt(line)) {
            val answer = askPassword(window, line.trim())
            if (answer != null) stdin.send(Blob((answer + "\n").encodeToByteArray()))
            else control.send(ProcessCommand.Interrupt)
          }
          else {
            filtered.send(blob)
          }
        }
      }
      finally {
        filtered.close()
      }
    }
    try {
      body(filtered)
    }
    finally {
      reader.cancel()
    }
  }

  private fun isPrompt(line: String): Boolean {
    val text = line.trimEnd()
    return text.endsWith(":") && (text.contains("passphrase", ignoreCase = true) || text.contains("password", ignoreCase = true))
  }

  /** The passphrase the user typed for [prompt], or null when they cancelled. */
  private suspend fun askPassword(window: WindowEntity, prompt: String): String? {
    val answer = CompletableDeferred<String?>()
    change {
      showPasswordDialog(window, "Authentication Required", null, prompt, object : CredentialsCallback {
        override suspend fun onCredentials(login: String?, passphrase: String) {
          answer.complete(passphrase)
        }

        override suspend fun onCancel() {
          answer.complete(null)
        }
      })
    }
    return answer.await()
  }
}

/** [withAuthFlow] as an extension, the form the callers import. */
suspend fun <T> AuthHelper.withAuthFlow(
  window: WindowEntity,
  control: SendChannel<ProcessCommand>,
  stdin: SendChannel<Blob>,
  stdout: ReceiveChannel<Blob>,
  body: suspend (filteredStdout: ReceiveChannel<Blob>) -> T,
): T = authFlow(window, control, stdin, stdout, body)
