package fleet.frontend.code.completion

import fleet.api.SourcePosition
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.NewPrefixResponse
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * One completion session of the services (or of the local contributors): its Initialized metadata,
 * the items as they arrive, and the follow-up calls on its items.
 */
interface WrappedCompletionFlow : CompletionApiInserterFacade {
  val initialized: CompletionMetadata.Initialized
  val smart: Boolean
  val itemsHotChannel: ReceiveChannel<CompletionEvent>
  val startCompletionTimeStamp: Long

  suspend fun handleNewPrefix(newCaretPosition: SourcePosition, newPrefix: String): NewPrefixResponse?

  suspend fun cleanup()
}
