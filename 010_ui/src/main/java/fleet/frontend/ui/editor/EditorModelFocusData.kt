/*
 * Publishes this editor's model into the focus data context under the common editor-model key each
 * time it is invoked.
 */
package fleet.frontend.ui.editor

import fleet.compose.foundation.FocusDataContext
import noria.model.CommonDataKeys
import noria.ui.components.editor.EditorModel

internal class EditorModelFocusData(private val editorModel: EditorModel) : (FocusDataContext) -> Unit {
	override fun invoke(focusData: FocusDataContext) {
		focusData.put(CommonDataKeys.editorModel, editorModel)
	}
}
