/*
 * Builds a text input handler for an existing note: each string received goes to onNoteInput with
 * this note entity, its notebook and a null scroll state.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.ui.events.HandlerScope

class NoteEntityInputHandlerFn(private val pluginScope: PluginScope, private val notebookEntity: NotebookEntity, private val noteEntity: NoteEntity, private val noteInputState: StateCell<NoteInputState?>) : (HandlerScope, String) -> Unit {
  override fun invoke(scope: HandlerScope, it: String) {
    scope.onNoteInput(pluginScope, notebookEntity, noteEntity, noteInputState, null, it)
  }
}
