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

  /** Whether the first item of the list starts selected, as the session's Initialized says. */
  val preselectFirstItem: Boolean get() = initialized.preselectFirstItem

  /** Whether typing may restart the session while its list is not shown yet, as the session's Initialized says. */
  val allowRestartWhileNoPopupShown: Boolean get() = initialized.allowToRestart

  suspend fun handleNewPrefix(newCaretPosition: SourcePosition, newPrefix: String): NewPrefixResponse

  suspend fun cleanup()

  /** Ends the session at the services that serve it. */
  suspend fun close(): Unit = cleanupCompletionFlow(this)

  /** The services' answer to a new prefix typed at [sourcePosition]; Ignore when the call fails its assumptions. */
  suspend fun rpcHandleResult(sourcePosition: SourcePosition, prefix: String): NewPrefixResponse =
    handleNewPrefixOrIgnore(this, sourcePosition, prefix)
}
