package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.debug.DebuggerId

/**
 * The attach-to-process handler a debugger contributes; at most one per debugger id.
 */
interface AttachToProcessHandlerEntity : LegacyEntity {
  @Unique
  var debuggerId: DebuggerId

  var handler: AttachToProcessHandler
}
