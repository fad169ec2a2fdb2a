/*
 * Returns a copy of the input whose editor has a newline inserted at every caret.
 */
package fleet.frontend.ui.editor

import andel.editor.mutate
import noria.model.components.TextInputData

internal object AppendNewlineToInput : (TextInputData) -> TextInputData {
  override fun invoke(input: TextInputData): TextInputData =
    input.copy(editor = input.editor.mutate(InsertNewlineMutation))
}
