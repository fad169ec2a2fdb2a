/*
 * On each query change, resets to an empty scroll state and remembers the new query text.
 */
package fleet.frontend.settings.layout

import noria.StateCell
import noria.set
import noria.ui.core.ScrollState
import noria.ui.events.HandlerScope

internal class ResetScrollOnQueryChange(private val scrollState: StateCell<ScrollState>, private val lastQueryForLocation: StateCell<String>) : (HandlerScope, String) -> Unit {
  /**
   * The HandlerScope argument is unused.
   */
  override fun invoke(textInputModel: HandlerScope, it: String): Unit {
    scrollState set ScrollState.empty()
    lastQueryForLocation set it
  }
}
