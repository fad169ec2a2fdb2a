package fleet.frontend.code.completion

import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.protocol.code.completion.NewPrefixResponse
import fleet.util.UID
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * One completion session of the services (or of the local contributors): its Initialized metadata,
 * the items as they arrive, and the follow-up calls on its items.
 */
interface WrappedCompletionFlow {
  val initialized: CompletionMetadata.Initialized
  val smart: Boolean
  val itemsHotChannel: ReceiveChannel<CompletionEvent>
  val startCompletionTimeStamp: Long

  suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult?

  suspend fun handleNewPrefix(newCaretPosition: SourcePosition, newPrefix: String): NewPrefixResponse?

  suspend fun cleanup()
}
