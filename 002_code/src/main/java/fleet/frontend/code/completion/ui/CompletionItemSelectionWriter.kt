/*
 * Records which completion item is selected in a session, as a change applied through a
 * ChangeScope. If the session entity still exists, the code finds the selected-item observer
 * linked to that session, creates one if there is none, and stores the item on it. Finding two
 * observers for one session throws. If the session entity is gone, the call does nothing.
 */
package fleet.frontend.code.completion.ui

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.CompletionSessionSelectedItemObserver

internal class CompletionItemSelectionWriter(
  private val completionState: CompletionSessionEntity,
  private val item: AdjustedCompletionItem,
) : (ChangeScope) -> Unit {

  override fun invoke(changeAsync: ChangeScope) {
    if (completionState.exists()) {
      val prop = CompletionSessionSelectedItemObserver::completionSession
      // At most one observer may exist per completion session
      var existing: CompletionSessionSelectedItemObserver? = null
      var found = false
      for (element in lookupImpl(DbContext.threadBound.impl, prop, completionState, CompletionSessionSelectedItemObserver::class)) {
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $existing, $element  searched prop $prop and value $completionState"
          )
        }
        existing = element as CompletionSessionSelectedItemObserver?
        found = true
      }
      // Reusing the existing observer means repeated selections update one entity instead of
      // adding more.
      val observer = existing
        ?: changeAsync.new(CompletionSessionSelectedItemObserver::class) {
          completionSession = completionState
        }
      observer.selectedItem = item
    }
  }
}
