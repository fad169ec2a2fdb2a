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
 * The completion flow of items the frontend computed itself (local contributors, words and snippets
 * of the document): no service is behind it, so inserting asks nothing more (a snippet of [snippets], by its item's id,
 * is placed) and a new prefix is only filtered on the frontend.
 */
internal class WrappedLocalResponse(
  override val initialized: CompletionMetadata.Initialized,
  private var closed: Boolean,
  items: ReceiveChannel<*>,
  override val startCompletionTimeStamp: Long,
  private val snippets: Map<UID, String> = emptyMap(),
) : WrappedCompletionFlow {
  @Suppress("UNCHECKED_CAST")
  override val itemsHotChannel: ReceiveChannel<CompletionEvent> = items as ReceiveChannel<CompletionEvent>

  override val smart: Boolean get() = false

  override suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult? = snippets[elementId]?.let { InsertionResult(emptyList(), placementSnippet = it) }

  override suspend fun handleNewPrefix(newCaretPosition: SourcePosition, newPrefix: String): NewPrefixResponse = NewPrefixResponse.Ignore

  override suspend fun cleanup() {
    if (!closed) {
      closed = true
      itemsHotChannel.cancel()
    }
  }
}
