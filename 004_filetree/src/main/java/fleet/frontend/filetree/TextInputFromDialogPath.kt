/*
 * Reloads the text input from the dialog's current path through pathText and moves the scroll
 * timestamp up by one, or to 0 when there is none. If the dialog entity has been removed, the
 * input is returned unchanged.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal class TextInputFromDialogPath(private val dialog: FileDialogEntity) : (TextInputData) -> TextInputData {
  override fun invoke(it: TextInputData): TextInputData =
    if (dialog.exists()) {
      createTextInputData(content = pathText(dialog),
                          scrollCommand = it.editor.scrollCommand?.timestamp?.plus(1) ?: 0L)
    }
    else {
      it
    }
}
