/*
 * Builds an initializer for a CompletionBoundAnchor: it converts the request's captured offset
 * into an anchor in the editor's document and attaches the completion session.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity

internal fun boundAnchorInitializer(
  changeScope: ChangeScope,
  queueRequest: CompletionQueueRequest.Schedule,
  editor: EditorEntity,
  completionSession: CompletionSessionEntity,
): CompletionBoundAnchor.() -> Unit = {
  val anchor = changeScope.requestToAnchor(queueRequest.completionCapturedOffset, editor.document)
  localAnchor = anchor
  sessionEntity = completionSession
}
