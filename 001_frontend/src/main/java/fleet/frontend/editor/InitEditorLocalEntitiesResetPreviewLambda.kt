/*
 * Initializes a reset-preview-tab component by linking it to the given editor and to that editor's
 * document.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity

internal class InitEditorLocalEntitiesResetPreviewLambda(private val editor: EditorEntity) : (ResetPreviewTabEditorComponentEntity) -> Unit {
    override fun invoke(component: ResetPreviewTabEditorComponentEntity) {
        component.editor = editor
        component.document = editor.document
    }
}
