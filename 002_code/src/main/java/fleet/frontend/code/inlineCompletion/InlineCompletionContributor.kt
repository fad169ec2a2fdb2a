package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.util.openmap.BoundedOpenMap

/**
 * complete suspends but report does not, and report takes the same nullable metadata type that
 * complete returns.
 */
interface InlineCompletionContributor {
  /**
   * returns the completion and the reporter metadata if present
   */
  suspend fun complete(editor: EditorEntity, invocationAnchorId: LocalAnchor): Pair<String, BoundedOpenMap<InlineCompletionContributor, Any>?>

  /**
   * this method allows clients to report events related to [complete] invocation
   * @see InlineCompletionEventType
   */
  fun report(event: InlineCompletionEventType, meta: BoundedOpenMap<InlineCompletionContributor, Any>?)
}
