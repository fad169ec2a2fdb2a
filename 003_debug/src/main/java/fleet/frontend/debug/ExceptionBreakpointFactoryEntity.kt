/*
 * Database entity that maps a unique debugger id to a function building an exception breakpoint
 * from a string.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.debug.DebuggerId
import fleet.protocol.debug.ExceptionBreakpoint

interface ExceptionBreakpointFactoryEntity : LegacyEntity {
  @Unique
  var debuggerId: DebuggerId

  var factory: (String) -> ExceptionBreakpoint
}
