/*
 * Action handler that opens the search view with the result's query, the current replacement text
 * and the mode fixed at construction, then returns STOP instead of letting the action propagate.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.editor.SearchMode

import kotlinx.coroutines.CoroutineScope

import noria.model.ActionContext
import noria.model.Propagate
import noria.model.components.TextInputData

private class OpenInSearchViewAction(private val result: FindInPathResults,
                                     private val replacement: TextInputData,
                                     private val mode: SearchMode) : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, ctx: ActionContext): Propagate {
    openInSearchView(ctx,
                     result.query,
                     replacement.content,
                     mode)
    return Propagate.STOP
  }
}
