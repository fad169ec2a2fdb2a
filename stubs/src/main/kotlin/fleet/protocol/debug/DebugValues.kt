// Stand-in for the host's debugger protocol values (fleet.protocol.debug): how the debugger presents a value
// (styled text fragments, a name, a type, an icon), a variable, and what a variable offers to do.
package fleet.protocol.debug

import andel.text.TextRange
import fleet.api.codeinsight.ProtocolIcon
import kotlinx.serialization.Serializable

@Serializable enum class TextStyle { Plain, Italic, Bold }
@Serializable enum class TextColor { Primary, Secondary, Error }

@Serializable
sealed class TextAttributes {
  @Serializable object Default : TextAttributes()
  @Serializable object String : TextAttributes()
  @Serializable object Number : TextAttributes()
  @Serializable object Boolean : TextAttributes()
  @Serializable object Enum : TextAttributes()
  @Serializable object Keyword : TextAttributes()
  @Serializable object Comment : TextAttributes()
  @Serializable data class Custom(val style: TextStyle?, val color: TextColor?) : TextAttributes()
}

@Serializable
data class TextFragment(val text: String, val attributes: TextAttributes = TextAttributes.Default)

@Serializable
data class TextFragments(val fragments: List<TextFragment>)

/** How a node of the debugger's trees is shown. */
sealed class DebugValuePresentation {
  abstract val icon: ProtocolIcon?
  abstract val title: String?
  abstract val textFragments: TextFragments
  abstract val hint: String?
  abstract val hasChildren: Boolean
}

/** A plain node: its title as its only text. */
data class DebugSimplePresentation(
  override val title: String,
  override val icon: ProtocolIcon? = null,
  override val hint: String? = null,
  override val hasChildren: Boolean = false,
) : DebugValuePresentation() {
  override val textFragments: TextFragments get() = TextFragments(listOf(TextFragment(title)))
}

/** A variable: its name, a separator, its value and type. */
data class DebugVariablePresentation(
  val name: String?,
  val value: String,
  val variableType: String?,
  override val icon: ProtocolIcon?,
  val separator: String?,
  override val hasChildren: Boolean,
  override val hint: String? = null,
  override val textFragments: TextFragments = TextFragments(listOf(TextFragment(value))),
) : DebugValuePresentation() {
  override val title: String? get() = listOfNotNull(name, separator, value).joinToString("")
}

/** What the frontend may do with a variable beyond showing it. */
sealed class DebugVariableAction {
  /** A link next to the value; [showValuePopup] shows the whole value instead of running the action. */
  data class RunDebugVariableAction(val linkText: String, val showValuePopup: Boolean) : DebugVariableAction()
}

data class DebugVariable(
  val id: DebugVariableId,
  val childrenCount: Int,
  val action: DebugVariableAction?,
  val presentation: DebugVariablePresentation,
)

/** The expression at an offset that the debugger can evaluate: its range and text. */
data class ExpressionInfo(val range: TextRange, val expression: String)

/** A breakpoint as the debugger keeps it. */
abstract class FleetBreakpoint {
  abstract val type: BreakpointType
  abstract val enabled: Boolean
  /** A breakpoint the debugger made by itself (deleting it only disables it). */
  open val default: Boolean get() = false
  abstract fun withEnabled(enabled: Boolean): FleetBreakpoint
}

/** A breakpoint on thrown exceptions of a class. */
data class ExceptionBreakpoint(
  val exceptionClassName: String,
  override val type: BreakpointType,
  override val enabled: Boolean = true,
) : FleetBreakpoint() {
  override fun withEnabled(enabled: Boolean): FleetBreakpoint = copy(enabled = enabled)
}

/** A breakpoint on a line of a file (0-based line). */
data class LineBreakpoint(
  val line: Int,
  override val type: BreakpointType,
  override val enabled: Boolean = true,
  override val default: Boolean = false,
) : FleetBreakpoint() {
  override fun withEnabled(enabled: Boolean): FleetBreakpoint = copy(enabled = enabled)
}

/** A place in the debugger's document: the session, frame and expression it evaluates in. */
@Serializable
data class DebugDocumentInfo(
  val session: DebugSessionId,
  val frame: DebugStackFrameId,
  val expression: DebugExpressionId,
  val mode: EvaluationMode = EvaluationMode.EXPRESSION,
)

fun fleet.api.workspace.DocumentLocation.withDebugDocumentInfo(info: DebugDocumentInfo): fleet.api.workspace.DocumentLocation =
  with("debugDocumentInfo", info)

