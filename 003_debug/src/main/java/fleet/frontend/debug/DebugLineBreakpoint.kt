package fleet.frontend.debug

import fleet.common.document.SharedAnchor
import fleet.common.document.getLine
import fleet.protocol.debug.BreakpointType
import fleet.protocol.debug.FleetBreakpoint
import fleet.protocol.debug.LineBreakpoint

/** The type of the breakpoints an editor line toggles. */
internal val LineBreakpointType: BreakpointType = BreakpointType("line")

/**
 * The line breakpoint for the line a shared anchor sits on; null when the anchor's offset lies past
 * the document's lines.
 */
internal fun createDebugLineBreakpoint(anchor: SharedAnchor): FleetBreakpoint? {
  val line = anchor.getLine()
  return if (line in 0..Int.MAX_VALUE.toLong()) LineBreakpoint(line.toInt(), LineBreakpointType) else null
}
