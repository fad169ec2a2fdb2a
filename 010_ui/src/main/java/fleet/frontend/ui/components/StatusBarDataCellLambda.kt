/*
 * Function object that ignores its context argument and returns the global status bar data for the
 * editor it was constructed with.
 */
package fleet.frontend.ui.components

import fleet.common.document.EditorEntity
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.editor.editorGlobalStatusBarData
import noria.NoriaContext

private class StatusBarDataCellLambda(private val editor: EditorEntity) : ((NoriaContext) -> EditorStatusBarData) {
    override fun invoke(rememberCell: NoriaContext): EditorStatusBarData {
        return editorGlobalStatusBarData(editor)
    }
}
