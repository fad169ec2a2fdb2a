/*
 * Writes a file's path into a terminal input channel as UTF-8 bytes, suspending until accepted.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.api.FileAddress
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel

internal suspend fun sendFilePathToTerminal(input: Channel<Blob>, file: FileAddress) {
  input.send(Blob(file.path.joinToString().encodeToByteArray()))
}
