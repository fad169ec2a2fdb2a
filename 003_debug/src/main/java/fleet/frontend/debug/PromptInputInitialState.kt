/*
 * Produces a fresh prompt state with no keys set.
 */
package fleet.frontend.debug

import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.persistentHashMapOf

/**
 * Provides the initial, empty prompt state.
 */
internal object PromptInputInitialState : () -> BoundedOpenMap<NotebookModel, Any> {

    override fun invoke(): BoundedOpenMap<NotebookModel, Any> {
        // Starting from an empty persistent map leaves the history step index and the saved prompt
        // text both absent.
        val model: MutableBoundedOpenMap<NotebookModel, Any> = MutableBoundedOpenMap.from(persistentHashMapOf())

        // Freezes the builder into an immutable map.
        return model.persistent()
    }

}
