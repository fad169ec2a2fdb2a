/*
 * Handles edits to the search text field by storing the new input on the session. Only when the
 * typed text differs from the active query does it start a new search over the session.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.researchAll
import noria.model.components.TextInputData

internal class SearchTextInputChange(
  private val session: TextSearchSessionEntity,
  private val editor: State<TextSearchEditor>,
) : (ChangeScope, TextInputData) -> Unit {
  override fun invoke(dbCell: ChangeScope, newValue: TextInputData) {
    // A change that arrives after the session entity is gone is dropped with no effect.
    if (session.exists()) {
      session.findInputData = newValue
      val oldQuery = session.query
      // Comparing with the stored content skips re-searching on edits that leave the text
      // unchanged.
      if (oldQuery.text != session.findInputData.content) {
        // The new query keeps the case, word and regex flags and raises order by one, so an order
        // of 4 becomes 5.
        val newQuery = TextSearchQuery(
          text = session.findInputData.content,
          caseSensitive = oldQuery.caseSensitive,
          words = oldQuery.words,
          regex = oldQuery.regex,
          order = oldQuery.order + 1,
        )
        dbCell.researchAll(session, editor.value, newQuery, moveCaret = true)
      }
    }
  }
}
