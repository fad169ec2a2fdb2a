/*
 * Suspend action that inserts a newline at each caret of the replace input's editor by updating
 * the state cell.
 */
package fleet.frontend.ui.editor

import andel.editor.insertAtAllCarets
import andel.editor.mutate
import fleet.frontend.editor.TextSearchSessionEntity
import noria.StateCell
import noria.model.components.TextInputData

internal class InsertNewlineAction(
    private val replaceTextInput: StateCell<TextInputData>
) : suspend (TextSearchSessionEntity) -> Unit {
  override suspend fun invoke(session: TextSearchSessionEntity) {
    // The cell gets a copy whose only changed field is the mutated editor.
    replaceTextInput.update {
      it.copy(
          editor = it.editor.mutate { insertAtAllCarets("\n") }
      )
    }
  }
}
