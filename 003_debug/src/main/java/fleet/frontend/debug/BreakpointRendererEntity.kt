/*
 * Maps a breakpoint type, marked unique, to a factory that creates its BreakpointRenderer.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.protocol.debug.BreakpointType

interface BreakpointRendererEntity : LegacyEntity {
  @Unique
  var breakpointType : BreakpointType
  var rendererFactory : () -> BreakpointRenderer
}
