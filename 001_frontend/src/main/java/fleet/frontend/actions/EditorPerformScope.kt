/*
 * Receiver for an editor action's perform block, exposing the editor and a mutate entry point.
 */
package fleet.frontend.actions

import andel.editor.Editor
import andel.editor.MutableEditor

import noria.model.ActionsDsl
import noria.model.PerformScope

@ActionsDsl
interface EditorPerformScope : PerformScope {
    val editor: Editor

    fun mutate(f: MutableEditor.() -> Unit)
}
