/*
 * Asks the backend of the selected debug session for information about the expression at an editor
 * hover offset. invoke returns null when there is no session, suspension, active frame or rebased
 * offset.
 */
package fleet.frontend.debug

import andel.CapturedOffset
import andel.rebaseOrNull
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.suspension
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.protocol.debug.ExpressionInfo

class EditorHoverExpressionInfo(
  private val capturedOffset: CapturedOffset,
  private val editor: EditorEntity,
) {
  suspend operator fun invoke(): ExpressionInfo? {
    val (view, debugSession: DebugSessionEntity) = findSelectedDebugSession() ?: return null
    val suspension = debugSession.suspension ?: return null
    val frame = activeDebugFrame(view, debugSession) ?: return null
    // The hover offset may be stale; rebase it onto the current document text
    val offset = capturedOffset.rebaseOrNull(editor.document.asDocument()) ?: return null
    // A failed backend result also becomes null through getOrNull, just like the missing-context
    // cases above.
    return suspension.backend.getExpressionInfo(
      debugSession.debugSessionId,
      suspension.suspensionId,
      frame.debugStackFrameId,
      editor.document.uid,
      offset,
    ).getOrNull()
  }
}
