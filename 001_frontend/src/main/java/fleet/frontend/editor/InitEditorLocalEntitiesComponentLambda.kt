/*
 * Wraps a component initializer so each component is first linked to the editor and that editor's
 * document, and only then passed to the wrapped initializer.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity

internal class InitEditorLocalEntitiesComponentLambda(private val editor: EditorEntity, private val initializer: (EditorComponentEntity<*>) -> Unit) : (EditorComponentEntity<*>) -> Unit {
    override fun invoke(component: EditorComponentEntity<*>) {
        component.editor = editor
        component.document = editor.document
        initializer(component)
    }
}
