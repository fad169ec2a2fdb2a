// Stand-in for the host's debugger backend of a suspension: the calls the frontend makes to the debugger. No debugger
// runs on this machine, so every query fails.
package fleet.common.debug

import fleet.api.Location
import fleet.api.RpcResult
import fleet.protocol.debug.DebugEvaluateContext
import fleet.protocol.debug.DebugQueryFailure
import fleet.protocol.debug.DebugSessionId
import fleet.protocol.debug.DebugStackFrameId
import fleet.protocol.debug.DebugVariable
import fleet.protocol.debug.DebugVariableId
import fleet.protocol.debug.ExpressionInfo
import fleet.util.UID

interface DebugBackend {
  suspend fun evaluateText(debugSession: DebugSessionId, debugSuspension: String, stackFrame: DebugStackFrameId,
                           context: DebugEvaluateContext, expression: String): RpcResult<DebugVariable, DebugQueryFailure>

  suspend fun findVariableDefinition(debugSessionId: DebugSessionId, suspensionId: String, variableId: DebugVariableId): RpcResult<Location, DebugQueryFailure>

  suspend fun findVariableTypeDefinition(debugSessionId: DebugSessionId, suspensionId: String, variableId: DebugVariableId): RpcResult<Location, DebugQueryFailure>

  suspend fun getExpressionInfo(debugSessionId: DebugSessionId, suspensionId: String, frameId: DebugStackFrameId,
                                documentId: UID, offset: Long): RpcResult<ExpressionInfo?, DebugQueryFailure>

  /** The backend when no debugger runs: each query answers that there is none. */
  object None : DebugBackend {
    private fun failure() = RpcResult.failure(DebugQueryFailure("no debugger runs on this machine"))
    override suspend fun evaluateText(debugSession: DebugSessionId, debugSuspension: String, stackFrame: DebugStackFrameId,
                                      context: DebugEvaluateContext, expression: String) = failure()
    override suspend fun findVariableDefinition(debugSessionId: DebugSessionId, suspensionId: String, variableId: DebugVariableId) = failure()
    override suspend fun findVariableTypeDefinition(debugSessionId: DebugSessionId, suspensionId: String, variableId: DebugVariableId) = failure()
    override suspend fun getExpressionInfo(debugSessionId: DebugSessionId, suspensionId: String, frameId: DebugStackFrameId,
                                           documentId: UID, offset: Long) = failure()
  }
}
