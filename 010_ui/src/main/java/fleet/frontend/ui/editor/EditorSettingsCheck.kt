/*
 * Function object that reports whether the editor's settings enable distraction-free mode or
 * horizontal centering, reading the editor data state afresh on each call.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.frontend.editor.EditorRenderingSettingsKeys
import noria.NoriaContext
import noria.ui.components.editor.EditorData

private class EditorSettingsCheck(private val editorDataState: State<EditorData>): (NoriaContext) -> Boolean {
    override fun invoke(memo: NoriaContext): Boolean {
        val editorData = editorDataState.value
        // Only an exact true counts, so a missing or null setting yields false.
        return editorData.settings[EditorSettingsKey(EditorRenderingSettingsKeys.distractionFreeMode)] == true || editorData.settings[
            EditorSettingsKey(EditorRenderingSettingsKeys.centerEditorHorizontally)] == true
    }
}
