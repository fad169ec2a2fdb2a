package fleet.frontend.debug

import andel.editor.MutableEditor
import andel.editor.clear
import andel.text.Text
import noria.model.components.editor.paste

/**
 * Replaces the contents of this prompt input with the given text.
 */
internal class PromptFromTextEdit (private val text: Text): (MutableEditor) -> Unit {

    /**
     * The text is copied to a String; clearing first makes it replace existing content.
     */
    override fun invoke(edit: MutableEditor) {
        (edit.clear ())
        (edit.paste (this.text.charSequence().toString(), emptyList()))

    }

}
