/*
 * Handler that replaces only the result under the list cursor, delegating to
 * `Replacer.replaceByKey`.
 */
package fleet.frontend.ui.gotoPanel

import noria.StateCell
import noria.model.components.TextInputData
import noria.readNonReactive
import noria.ui.components.list.ListState
import noria.ui.events.HandlerScope

private class ReplaceSelectedHandler(
  private val replacer: Replacer,
  private val result: FindInPathResults,
  private val listState: StateCell<ListState>,
  private val replacement: TextInputData
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    // The cursor key is read non-reactively at click time, so whatever row is current then is
    // replaced.
    replacer.replaceByKey(result, listState.readNonReactive().cursorKey, replacement.content)
  }
}
