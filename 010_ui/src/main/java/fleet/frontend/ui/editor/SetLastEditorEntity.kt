/*
 * Records this editor entity in focus data under the last-editor key, so that anything reading
 * that key gets this editor.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys

internal class SetLastEditorEntity(private val editor: EditorEntity) : Function1<FocusDataContext, Unit> {
	override fun invoke(focusData: FocusDataContext) {
		focusData.put(FleetDataKeys.lastEditorEntity, editor)
	}
}
