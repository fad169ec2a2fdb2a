/*
 * Moves the prompt state back one history step.
 */
package fleet.frontend.debug

import andel.text.Text
import fleet.util.openmap.BoundedOpenMap

/**
 * Switches this prompt input to the previous history step.
 */
internal class PromptInputSetStep (private val currentIndex: Int,private val model: NotebookModel,private val text: Text): (BoundedOpenMap<NotebookModel, Any>) -> BoundedOpenMap<NotebookModel, Any> {

    override fun invoke(it: BoundedOpenMap<NotebookModel, Any>): BoundedOpenMap<NotebookModel, Any> =
        it
        .assoc(CurrentHistoryStepIndex, currentIndex - 1)
        .let {
            // The current text is saved only when leaving the position just past the last step.
            // With a history size of 3, index 3 becomes 2 and the text is stored; index 2 becomes
            // 1 and the text is left alone.
            if (this.currentIndex == this.model.history.size) it.assoc(CurrentPromptText, this.text) else it
        }

}
