package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys

/** Whether the editor status bar shows its navigation bar; missing data counts as off. */
internal fun editorStatusBarNavigationEnabled(statusBar: State<EditorStatusBarData?>): Boolean =
  statusBar.value?.isNavigationBarEnabled ?: false

/** Whether the editor status bar shows its status part; missing data counts as off. */
internal fun editorStatusBarEnabled(statusBar: State<EditorStatusBarData?>): Boolean =
  statusBar.value?.isStatusBarEnabled ?: false

/** The focus data of an editor's status bar: its editor, as the last editor the actions act on. */
internal fun FocusDataContext.editorStatusBarFocusData(editor: EditorEntity) {
  put(FleetDataKeys.lastEditorEntity, editor)
}
