/*
 * Does the same closing step as CloseViewChange, but serves as the builder's default onClose
 * action, returning CLOSED.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope

internal class CloseViewChangeFromBuilder(val viewHandle: ViewHandle<*>) : (ChangeScope) -> ViewClosingResult {
  override fun invoke(changeScope: ChangeScope): ViewClosingResult {
    viewHandle.close(changeScope)
    return ViewClosingResult.CLOSED
  }
}
