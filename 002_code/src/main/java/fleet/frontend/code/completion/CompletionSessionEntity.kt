package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.frontend.editor.CancellableEditorSagaEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.coroutines.channels.Channel

/**
 * The completion popup of an editor: at most one per editor (createEmptyCompletionSession), with the
 * sub-session that currently feeds it and the channels that clean it up and restart it.
 */
interface CompletionSessionEntity : EditorPopupEntity {
  /** The saga that cancels this completion on the next editor action, until the first item arrives. */
  @CascadeDelete
  @CascadeDeleteBy
  var cancellableEditorSagaEntity: CancellableEditorSagaEntity?

  /** Closed when the session is disposed, which ends the completion flows that read it. */
  var cleanupTrigger: Channel<Unit>

  /** Soft restart requests (conflated), read by the completion worker of this session. */
  var restartCommands: Channel<SoftRestartRequest>

  /** Whether the list is shown above the caret (while a multiline inline completion is visible). */
  var showAbove: Boolean

  var showDocumentation: Boolean

  /** The sub-session whose items the popup shows; deleted with the session. */
  @CascadeDelete
  var subSession: CompletionSubSession?

  /** Whether a sub-session is attached yet (the first invocation attaches one). */
  fun isInitialized(): Boolean = subSession != null

  /** The current sub-session, which callers know to be attached. */
  fun assertiveSubSession(): CompletionSubSession = checkNotNull(subSession) { "Completion session $this has no sub-session" }

  companion object {
    internal val logger: KLogger = KLoggers.logger(CompletionSessionEntity::class)
  }
}
