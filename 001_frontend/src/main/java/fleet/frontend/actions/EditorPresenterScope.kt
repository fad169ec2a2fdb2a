/*
 * Presenter receiver exposing the editor; editorCallback registers a perform block, with
 * triggerRename defaulting to false.
 */
package fleet.frontend.actions

import andel.editor.Editor

import noria.model.PresenterScope

interface EditorPresenterScope : PresenterScope {
    val editor: Editor

    fun editorCallback(triggerRename: Boolean = false, block: EditorPerformScope.() -> Unit)

}
