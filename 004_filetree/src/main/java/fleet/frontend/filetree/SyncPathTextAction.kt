/*
 * Copies a given path string into the path text field. When the field already shows that exact
 * text, it does nothing. Otherwise it replaces the input through PathTextInputUpdate and then asks
 * pluginScope to clear the dialog's validation error, if the dialog still exists.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.model.components.TextInputData
import noria.readNonReactive

internal class SyncPathTextAction(private val pathText: String,
                                  private val textInputDataState: StateCell<TextInputData>,
                                  private val pluginScope: PluginScope,
                                  private val dialog: FileDialogEntity) : () -> Unit {
  override fun invoke() {
    if (pathText != textInputDataState.readNonReactive().content) {
      textInputDataState.update(PathTextInputUpdate(pathText))
      pluginScope.changeAsync(ClearValidationErrorIfExists(dialog))
    }
  }
}
