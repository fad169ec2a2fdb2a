/*
 * Closes the held completion request channel when invoked as a plain callback.
 */
package fleet.frontend.code.completion

import kotlinx.coroutines.channels.Channel

internal class CompletionRequestQueueCloseAction(private val channel: Channel<CompletionQueueRequest>) : () -> Unit {
  override fun invoke() {
    channel.close()
  }
}
