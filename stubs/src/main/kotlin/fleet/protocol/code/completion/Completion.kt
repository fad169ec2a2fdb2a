// Stand-in for the host's completion protocol (fleet.protocol.code.completion): the service that offers completion
// items for a position, the items and events it streams, and what inserting an item does.
package fleet.protocol.code.completion

import andel.text.TextRange
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.api.codeinsight.ProtocolIcon
import fleet.rpc.core.RpcFlow
import fleet.util.UID
import kotlinx.coroutines.channels.ReceiveChannel

@kotlinx.serialization.Serializable
enum class CompletionItemTag { Deprecated }

/** An edit made next to the inserted text (e.g. an import). */
data class AdditionalTextEdit(val offsetFrom: Long, val offsetTo: Long, val newText: String)

sealed class CompletionItem : CompletionEvent() {
  abstract val id: UID
  abstract val priorityMajor: Int
  open val tags: Set<CompletionItemTag> get() = emptySet()
  open val icon: ProtocolIcon? get() = null
  open val typeText: String? get() = null
  open val tailText: String? get() = null
  open val additionalTextEdits: List<AdditionalTextEdit> get() = emptyList()
  /** How many chars before the insertion offset the item's prefix starts. */
  open val prefixLength: Int get() = 0
  open val prefixAdditionToDelete: Int get() = 0
  open val caseSensitive: Boolean get() = false
  /** The strings typed text is matched against. */
  abstract val lookupStrings: Set<String>
  /** The text a completion list row shows. */
  abstract val presentationText: String
  val uid: UID get() = id

  data class Basic(
    override val id: UID,
    val patterns: Set<String>,
    val description: String?,
    val text: String?,
    val prefix: String?,
    val type: String?,
    override val icon: ProtocolIcon?,
    val deprecated: Boolean,
    override val tags: Set<CompletionItemTag>,
    val replacementLength: Int,
    val weight: Int,
    val order: Int = 0,
    val hash: Long = 0L,
    val importInfo: List<String> = emptyList(),
    override val priorityMajor: Int = 0,
    override val typeText: String? = null,
    override val tailText: String? = null,
    override val additionalTextEdits: List<AdditionalTextEdit> = emptyList(),
  ) : CompletionItem() {
    val label: String? get() = text ?: patterns.firstOrNull()
    val insertText: String? get() = text
    override val prefixLength: Int get() = replacementLength
    override val lookupStrings: Set<String> get() = patterns
    override val presentationText: String get() = label ?: ""
  }

  data class Snippet(
    override val id: UID,
    val name: String,
    val description: String?,
    val body: String,
    val indent: Boolean,
    val matchingLength: Int,
    val key: Set<String>,
    override val priorityMajor: Int = 0,
  ) : CompletionItem() {
    override val prefixLength: Int get() = matchingLength
    override val lookupStrings: Set<String> get() = key
    override val presentationText: String get() = name
  }

  /** An item inserted by the frontend itself; [fallback] is shown and used where it cannot. */
  data class DeclarativeInsert(override val id: UID, val fallback: Basic, val insertText: String) : CompletionItem() {
    override val priorityMajor: Int get() = fallback.priorityMajor
    override val lookupStrings: Set<String> get() = fallback.lookupStrings
    override val presentationText: String get() = fallback.presentationText
  }
}

/** What a completion session streams: items and metadata. */
sealed class CompletionEvent

sealed class CompletionMetadata : CompletionEvent() {
  data class Initialized(
    val sessionId: UID,
    val replacementOffset: SourcePosition,
    val name: String,
    val preselectFirstItem: Boolean,
    val allowToRestart: Boolean,
    val supportsDynamicPrefixChange: Boolean = false,
  ) : CompletionMetadata() {
    /** The name of the service that contributes the items. */
    val contributorName: String get() = name

    companion object
  }

  data class BatchFinished(val lastEditId: UID?) : CompletionMetadata()
  object ShouldRestartImmediately : CompletionMetadata()

  /** When the session restarts instead of filtering. */
  sealed class RestartOn : CompletionMetadata() {
    data object AnyPrefixChange : RestartOn()
  }
}

data class CompletionEventChunk(val events: List<CompletionEvent>) {
  /** Whether the chunk ends a batch of items. */
  val batchFinished: Boolean get() = events.any { it is CompletionMetadata.BatchFinished }
}

data class CompletionOptions(
  val position: SourcePosition,
  val autoPopup: Boolean,
  val smartCompletion: Boolean,
  val waitForReindexing: Boolean,
)

/** Where an item is inserted at one caret: the range it replaces and the caret. */
data class InsertionOffsets(val start: Long, val end: Long, val caret: Long)

/** What inserting an item did: the text edits per caret, a snippet to place, whether completion continues. */
data class InsertionResult(
  val edits: List<AdditionalTextEdit>,
  val selection: TextRange? = null,
  val placementSnippet: String? = null,
  val chainedCompletionTriggered: Boolean = false,
)

sealed class NewPrefixResponse {
  object Ignore : NewPrefixResponse()
  object Restart : NewPrefixResponse()
}

/** Items the frontend computes itself (words of the document, snippets). */
class LocalCompletionResponse(
  val sessionId: UID,
  val replacementOffset: SourcePosition,
  val completionItems: kotlinx.coroutines.flow.Flow<CompletionItem>,
  val preselectFirstItem: Boolean,
  val allowToRestart: Boolean = false,
) {
  constructor(
    requestId: UID,
    replacementOffset: SourcePosition,
    items: kotlinx.coroutines.flow.Flow<CompletionItem>,
    preselectFirstItem: Boolean,
    @Suppress("UNUSED_PARAMETER") unused: Unit = Unit,
  ) : this(sessionId = requestId, replacementOffset = replacementOffset, completionItems = items, preselectFirstItem = preselectFirstItem)
}

interface CompletionApi {
  suspend fun getCompletionItems(cleanupTrigger: ReceiveChannel<Unit>, options: CompletionOptions): RpcFlow<CompletionEventChunk>
  suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult?
  suspend fun handleNewPrefix(sessionId: UID, currentPosition: SourcePosition, newPrefix: String): NewPrefixResponse
  suspend fun cleanup(sessionId: UID)
  suspend fun completeStatement(where: SourcePosition): InsertionResult?
  suspend fun getDocumentation(file: FileDescriptor, itemId: UID): String?
}
