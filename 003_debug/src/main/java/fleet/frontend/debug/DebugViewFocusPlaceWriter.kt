/*
 * Stores a focus place on the layout entity of the selected run node's debug session, doing
 * nothing when any link in that chain is missing.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.debug.debugSession

internal class DebugViewFocusPlaceWriter(
  val debugViewEntity: DebugViewEntity,
  val newFocusState: DebugViewFocusPlace?,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    debugViewEntity.takeIfExists()?.selectedRunNode?.debugSession?.let { session ->
      lookupOne(DebugSessionLayoutEntity::session, session)?.apply {
        // Null becomes Sessions, the same default the reader returns.
        focusPlace = newFocusState ?: DebugViewFocusPlace.Sessions
      }
    }
  }
}
