/*
 * Evaluates one expression in the REPL context of a chosen stack frame of a debug suspension, by
 * asking that suspension's backend, and returns the RPC result.
 */
package fleet.frontend.debug

import fleet.api.RpcResult
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.protocol.debug.DebugEvaluateContext
import fleet.protocol.debug.DebugQueryFailure
import fleet.protocol.debug.DebugVariable

internal class EvaluateResult(
  val suspension: DebugSuspensionEntity,
  val debugStackFrameEntity: DebugStackFrameEntity,
  val expression: String,
) {
  suspend operator fun invoke(): RpcResult<DebugVariable, out DebugQueryFailure> {
    // The backend request runs inside runOrShowDialogIfIndexing, and its result is returned
    // unchanged; the session, suspension and frame ids all come from entities fixed at
    // construction.
    return runOrShowDialogIfIndexing("Evaluate expression") {
      val backend = suspension.backend
      backend.evaluateText(
        debugSession = suspension.session.debugSessionId,
        debugSuspension = suspension.suspensionId,
        stackFrame = debugStackFrameEntity.debugStackFrameId,
        context = DebugEvaluateContext.Repl,
        expression = expression
      )
    }
  }
}
