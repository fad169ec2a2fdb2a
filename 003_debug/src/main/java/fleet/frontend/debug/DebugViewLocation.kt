/*
 * A serializable pair of an optional stack id and an optional stack frame id; each defaults to
 * null.
 */
package fleet.frontend.debug

import fleet.protocol.debug.DebugStackFrameId
import fleet.protocol.debug.DebugStackId
import kotlinx.serialization.Serializable

@Serializable
internal data class DebugViewLocation(
  val debugStackId: DebugStackId? = null,
  val debugStackFrameId: DebugStackFrameId? = null,
)
