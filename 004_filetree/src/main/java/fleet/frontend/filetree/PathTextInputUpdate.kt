/*
 * Replaces the text input data with new data holding the given path text, and moves the scroll
 * timestamp up by one (41 becomes 42), or to 0 when there is none.
 */
package fleet.frontend.filetree

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal class PathTextInputUpdate(private val pathText: String) : (TextInputData) -> TextInputData {
  override fun invoke(it: TextInputData): TextInputData =
    createTextInputData(content = pathText,
                        scrollCommand = it.editor.scrollCommand?.timestamp?.plus(1) ?: 0L)
}
