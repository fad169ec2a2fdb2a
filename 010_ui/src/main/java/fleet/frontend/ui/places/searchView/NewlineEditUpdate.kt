/*
 * State update that copies the text input data with its editor mutated by InsertNewlineAtCarets,
 * keeping every other field.
 */
package fleet.frontend.ui.places.searchView

import andel.editor.mutate
import noria.model.components.TextInputData

internal object NewlineEditUpdate : (TextInputData) -> TextInputData {
  override fun invoke(input: TextInputData): TextInputData =
    input.copy(
      editor = input.editor.mutate(InsertNewlineAtCarets),
    )
}
