package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.model.components.TextInputData
import noria.state
import noria.ui.components.textInput
import noria.ui.components.textInputModel

/**
 * The name input of a file dialog that asks for a new file: what is typed becomes the dialog's new file name (and
 * clears the error about the name). Nothing is shown when the dialog asks for no new file.
 */
internal fun NoriaContext.newFileTextInput(dialog: FileDialogEntity) {
  if (!dialog.exists() || !dialog.newFile) return
  val pluginScope = findPluginScope(FilesTreePlugin)
  val input = state { dialog.newFileName ?: TextInputData("") }
  textInput(
    model = textInputModel(state = input, onChange = { _, text ->
      pluginScope.launch {
        change {
          if (dialog.exists()) {
            dialog.newFileName = TextInputData(text)
            dialog.newFileValidationError = null
          }
        }
      }
    }),
    placeholder = "File name",
  )
}
