package fleet.frontend.debug

import andel.editor.MutableEditor
import andel.editor.clear
import noria.model.components.editor.paste

/**
 * Replaces the contents of this prompt input with the input text of the given step.
 */
internal class PromptFromStepEdit (private val step: NotebookStepModel): (MutableEditor) -> Unit {

    /**
     * Clearing first makes the step's input text replace the current content rather than join it.
     */
    override fun invoke(edit: MutableEditor) {
        (edit.clear ())
        (edit.paste (this.step.inputModel.editor.document.text.charSequence().toString(), emptyList()))

    }

}
