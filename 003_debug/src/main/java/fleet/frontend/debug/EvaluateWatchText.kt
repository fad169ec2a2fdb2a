/*
 * Asks the debugger backend to evaluate a watch expression in one suspension and stack frame. The
 * answer comes back as an RpcResult holding either the resulting variable or a query failure.
 */
package fleet.frontend.debug

import fleet.api.RpcResult
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.protocol.debug.DebugEvaluateContext
import fleet.protocol.debug.DebugQueryFailure
import fleet.protocol.debug.DebugVariable

private class EvaluateWatchText(
  private val suspension: DebugSuspensionEntity,
  private val activeFrame: DebugStackFrameEntity,
  private val expression: String,
) : suspend () -> RpcResult<DebugVariable, DebugQueryFailure> {
  override suspend fun invoke(): RpcResult<DebugVariable, DebugQueryFailure> {
    // The session id, suspension id and frame id together select where the backend evaluates, and
    // the Watch context tags the request as a watch evaluation.
    return suspension.backend.evaluateText(
      suspension.session.debugSessionId,
      suspension.suspensionId,
      activeFrame.debugStackFrameId,
      DebugEvaluateContext.Watch,
      expression)
  }
}
