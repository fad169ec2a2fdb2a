/*
 * Builds a text input handler that is tied to no note: each string received goes to onNoteInput
 * with a null note entity and the given scroll state cell.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.ui.core.ScrollState
import noria.ui.events.HandlerScope

class NoteInputHandlerFn(private val pluginScope: PluginScope, private val notebookEntity: NotebookEntity, private val noteInputState: StateCell<NoteInputState?>, private val scrollState: StateCell<ScrollState>) : (HandlerScope, String) -> Unit {
  override fun invoke(scope: HandlerScope, it: String) {
    scope.onNoteInput(pluginScope, notebookEntity, null, noteInputState, scrollState, it)
  }
}
