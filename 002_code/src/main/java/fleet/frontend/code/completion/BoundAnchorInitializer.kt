/*
 * Fills a CompletionBoundAnchor in place: it links the anchor to the existing subsession's parent
 * completion and anchors it at the schedule request's captured offset in the editor's document.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity

private class BoundAnchorInitializer(
  private val existingCompletionSubsession: CompletionSubSession,
  private val thisChange: ChangeScope,
  private val scheduleCompletionRequest: CompletionQueueRequest.Schedule,
  private val editor: EditorEntity,
) : (CompletionBoundAnchor) -> Unit {
  override fun invoke(boundAnchor: CompletionBoundAnchor) {
    boundAnchor.apply {
      sessionEntity = existingCompletionSubsession.parentCompletion
      // The anchor is built through the captured change scope, so it belongs to that same change.
      localAnchor = thisChange.requestToAnchor(scheduleCompletionRequest.completionCapturedOffset, editor.document)
    }
  }
}
