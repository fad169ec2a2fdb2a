package fleet.frontend.debug

import fleet.util.openmap.BoundedOpenMap

/**
 * Switches this prompt input to the next history step.
 */
internal class PromptInputNextStep (private val currentIndex: Int): (BoundedOpenMap<NotebookModel, Any>) -> BoundedOpenMap<NotebookModel, Any> {

    /**
     * No bound is checked here, so index 2 always becomes 3.
     */
    override fun invoke(it: BoundedOpenMap<NotebookModel, Any>): BoundedOpenMap<NotebookModel, Any> =
        it.assoc(CurrentHistoryStepIndex, currentIndex + 1)

}
