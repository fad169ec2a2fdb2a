package fleet.frontend.debug

import andel.text.Text
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import fleet.util.openmap.Key

/**
 * One step of a debug notebook: the input of a note and what its evaluation shows below it.
 */
data class NotebookStepModel(
  val inputModel: NoteInputModel,
  val output: @Composable ColumnScope.() -> Unit,
)

/**
 * A debug notebook: its evaluated steps, which are also the history the prompt steps through, and the
 * prompt for the next expression. A map of this domain keeps the prompt's place in the history.
 */
data class NotebookModel(
  val steps: List<NotebookStepModel>,
  val prompt: NoteInputModel,
) {
  val history: List<NotebookStepModel> get() = steps
}

/** The history step the prompt shows; absent while the prompt shows its own text. */
internal object CurrentHistoryStepIndex : Key<Int, NotebookModel>

/** The text typed in the prompt, kept while the prompt shows a history step. */
internal object CurrentPromptText : Key<Text, NotebookModel>
