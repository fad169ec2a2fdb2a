/*
 * Reads the focus place stored on the layout entity of the selected run node's debug session.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.debug.debugSession
import noria.ReadScope

internal class DebugViewFocusPlaceReader(
  val debugViewEntity: DebugViewEntity,
) : (ReadScope) -> DebugViewFocusPlace? {
  override fun invoke(scope: ReadScope): DebugViewFocusPlace? {
    // Any null along that chain, including a deleted view entity, yields Sessions.
    return debugViewEntity.takeIfExists()?.selectedRunNode?.debugSession
             ?.let { session ->
               lookupOne(DebugSessionLayoutEntity::session, session)?.focusPlace
             } ?: DebugViewFocusPlace.Sessions
  }
}
