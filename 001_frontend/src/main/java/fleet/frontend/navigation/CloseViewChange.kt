/*
 * A change-scope function that closes the given view handle inside the change and always reports
 * CLOSED.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope

internal class CloseViewChange(val viewHandle: ViewHandle<*>) : (ChangeScope) -> ViewClosingResult {
  override fun invoke(changeScope: ChangeScope): ViewClosingResult {
    viewHandle.close(changeScope)
    return ViewClosingResult.CLOSED
  }
}
