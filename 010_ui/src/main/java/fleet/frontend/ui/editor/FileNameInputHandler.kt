/*
 * Handles a submitted file name for a new-file tab: in a saga tied to the tab, it resolves the
 * name under the tab's directory and creates the file, then reveals it in the file tree and swaps
 * in a real editor, or stores the error for display.
 */
package fleet.frontend.ui.editor

import fleet.api.resolveChild
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.editor.createNewFile
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.StateCell
import noria.ui.events.HandlerScope

internal class FileNameInputHandler(
  private val pluginScope: PluginScope,
  private val newFileTabEntity: NewFileTabEntity,
  private val viewEntity: ViewEntity<NewFileViewLocation>,
  private val errorState: StateCell<ValidationError?>,
) : (HandlerScope, String) -> Unit {

  override fun invoke(textInputModel: HandlerScope, fileName: String) {
    // Empty input is ignored, so no saga runs.
    if (fileName.isEmpty()) return
    pluginScope.saga(newFileTabEntity) {
      val directory = newFileTabEntity.directory
      val fileAddress = resolveChild(directory, fileName)
      val error = createNewFile(fileAddress)?.value
      if (error == null) {
        // Uses the last focused window when the view has none.
        val window = viewEntity.window() ?: lastFocusedWindow()
        scheduleRevealInFiles(window, pluginScope, fileAddress)
        replaceTabWithRealEditor(viewEntity, fileAddress)
      } else {
        errorState.update { ValidationError(error) }
      }
    }
  }
}
