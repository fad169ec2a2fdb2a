/*
 * Applies a chosen completion item on the frontend, in the session's editor, and returns the
 * markers created for it. The active sub-session is marked as inserting before the item is
 * applied, so that flag is already set during the change.
 */
package fleet.frontend.code.completion.ui

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.CompletionSubSession

internal class CompletionMarkersLambda(
  private val activeSubSession: CompletionSubSession,
  private val completionState: CompletionSessionEntity,
  private val identifierEnd: Long?,
  private val adjustedCompletionItem: AdjustedCompletionItem,
  private val completionContext: CompletionItemInsertionContext,
) : (ChangeScope) -> CompletionItemsMarkers {
  override fun invoke(txScope: ChangeScope): CompletionItemsMarkers {
    activeSubSession.inserting = true
    return txScope.applyCompletionItemOnFrontendAndCreateMarkers(
      completionState.editor, identifierEnd,
      adjustedCompletionItem, completionContext
    )
  }
}
