/*
 * Holds a caret list and, when invoked as a function on an editor, replaces that editor's carets
 * with it.
 */
package fleet.frontend.editor

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.setCarets

private class CaretSetter(private val carets: List<CaretPosition>) : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.setCarets(carets)
    }
}
