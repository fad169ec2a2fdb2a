/*
 * Sets hasEverSelected to true on any list selection, ignoring which items were passed.
 */
package fleet.frontend.code.completion.ui

import fleet.frontend.code.completion.AdjustedCompletionItem

import noria.StateCell
import noria.ui.events.HandlerScope

internal class CompletionListSelectionHandler(private val hasEverSelected: StateCell<Boolean>) : (HandlerScope, List<AdjustedCompletionItem>) -> Unit{
  override fun invoke(scope: HandlerScope, itemIds: List<AdjustedCompletionItem>) {
    hasEverSelected.update { true }
  }
}
