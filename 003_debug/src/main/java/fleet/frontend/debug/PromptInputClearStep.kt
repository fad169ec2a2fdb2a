package fleet.frontend.debug

import fleet.util.openmap.BoundedOpenMap

/**
 * Leaves the history navigation by removing the current history step index.
 */
internal object PromptInputClearStep : (BoundedOpenMap<NotebookModel, Any>) -> BoundedOpenMap<NotebookModel, Any> {

    /**
     * Only the index is removed; a saved CurrentPromptText stays in the map.
     */
    override fun invoke(it: BoundedOpenMap<NotebookModel, Any>): BoundedOpenMap<NotebookModel, Any> =
        it.dissoc(CurrentHistoryStepIndex)

}
