// Stand-in for the host's breakpoints: a breakpoint of the workspace's debugger at a file address, and its anchor
// in an open document.
package fleet.common.debug

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.kernel.change
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.SharedAnchor
import fleet.common.run.StandInEntityType
import fleet.protocol.debug.FleetBreakpoint

interface DebugBreakpointEntity : LegacyEntity {
  var debugBreakpoint: FleetBreakpoint
  var address: FileAddress
  /** Whether a debugger took the breakpoint; none runs on this machine. */
  var registered: Boolean

  fun setEnabled(enabled: Boolean) {
    debugBreakpoint = debugBreakpoint.withEnabled(enabled)
  }

  companion object : StandInEntityType<DebugBreakpointEntity>(DebugBreakpointEntity::class) {
    /** The offset where a breakpoint on [line] of [document] sits: the line's start. */
    fun breakpointLineOffsetByLine(document: DocumentEntity, line: Int): Long =
      document.text.lines(true).lineStartOffset(line)

    /** The offset where a breakpoint on the line of [offset] sits: the line's start. */
    fun breakpointLineOffsetByOffset(document: DocumentEntity, offset: Long): Long =
      document.text.lines(true).let { lines -> lines.lineStartOffset(lines.offsetToLineNumber(offset)) }
  }
}

fun DebugBreakpointEntity(breakpoint: FleetBreakpoint, address: FileAddress): DebugBreakpointEntity =
  change {
    new(DebugBreakpointEntity::class) {
      debugBreakpoint = breakpoint
      this.address = address
      registered = false
    }
  }

/** Where a breakpoint sits in an open document. */
interface DebugBreakpointAnchorEntity : LegacyEntity {
  var document: DocumentEntity
  var documentRetainer: Entity?
  /** The breakpoint it places: deleted with it (a breakpoint toggled off on its line). */
  @get:CascadeDelete
  var debugBreakpointEntity: DebugBreakpointEntity
  var offsetAnchor: SharedAnchor

  companion object : StandInEntityType<DebugBreakpointAnchorEntity>(DebugBreakpointAnchorEntity::class)
}
