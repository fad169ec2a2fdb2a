/*
 * Presents an intent that cancels the editor's running sagas. It hides itself when the editor is
 * not busy and otherwise registers a callback run in the given plugin scope.
 */
package fleet.frontend.editor.actions

import fleet.common.document.EditorEntity
import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.editor.cancelSagas
import fleet.frontend.editor.isBusy
import fleet.kernel.plugins.PluginScope

import noria.model.Requirement

internal class CancelSagasIntent(private val editorEntity: Requirement<EditorEntity>, private val pluginScope: PluginScope) : (IntentPresenterScope) -> Unit {
    override fun invoke(scope: IntentPresenterScope) {
        with(scope) {
            val editor = getValue(editorEntity)
            // Busy state is checked only when presenting; the callback then cancels sagas on the
            // editor captured at that moment.
            if (!editor.isBusy) {
                setHidden(true)
            }
            else {
                intentCallback(pluginScope) {
                    editor.cancelSagas()
                }
            }
        }
    }
}
