/*
 * Wraps a fixed list of caret positions as an editor action that, when invoked, sets the editor's
 * carets to them.
 */
package fleet.frontend.editor

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.setCarets

private class CaretNavigator(private val caretPositions: List<CaretPosition>) : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.setCarets(caretPositions)
    }
}
