// Stand-in for the host's debugger protocol ids (fleet.protocol.debug): the ids of debuggers, sessions, stacks,
// frames, variables and expressions, the kinds of breakpoints, and the commands a session takes.
package fleet.protocol.debug

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable data class DebuggerId(val id: String)
@Serializable data class DebugSessionId(val uid: UID) {
  val id: UID get() = uid
}
@Serializable data class DebugStackId(val uid: UID)
@Serializable data class DebugStackFrameId(val uid: UID)
@Serializable data class DebugVariableId(val uid: UID)
@Serializable data class DebugExpressionId(val uid: UID) {
  val id: UID get() = uid
}
@Serializable data class BreakpointType(val id: String)

@Serializable
sealed class DebugSessionCommand {
  @Serializable object Resume : DebugSessionCommand()
  @Serializable object Pause : DebugSessionCommand()
  @Serializable object Stop : DebugSessionCommand()
  /** The steps act on one stack of the session (its active one); null lets the debugger choose. */
  @Serializable data class StepOver(val stack: DebugStackId?) : DebugSessionCommand()
  @Serializable data class StepInto(val stack: DebugStackId?) : DebugSessionCommand()
  @Serializable data class ForceStepInto(val stack: DebugStackId?) : DebugSessionCommand()
  @Serializable data class StepOut(val stack: DebugStackId?) : DebugSessionCommand()
  @Serializable data class DropFrame(val frame: DebugStackFrameId) : DebugSessionCommand()
}

/** Where an expression is evaluated from. */
@Serializable
enum class DebugEvaluateContext { Watch, Repl, Hover }

@Serializable
enum class EvaluationMode { EXPRESSION, CODE_FRAGMENT }

/** Why the debugger could not answer. */
@Serializable
data class DebugQueryFailure(val message: String)
