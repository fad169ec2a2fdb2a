package fleet.frontend.code.completion

import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionMetadata
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * A completion flow bound to a coroutine scope: its first event, the Initialized metadata, and a
 * channel of the events that follow it.
 */
data class BoundFlow(
  val initialized: CompletionMetadata.Initialized,
  val restItems: ReceiveChannel<CompletionEvent>,
)
