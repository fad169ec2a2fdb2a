/*
 * Confirms the name typed into a new-file tab. If the tab still exists and the name is non-empty,
 * it tries to create the file in the tab's directory. On success the tab is replaced with a real
 * editor; on failure the error goes into the error cell. An empty name replaces the tab with a
 * scratch view instead.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.exists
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

class FileNameConfirmAction(
  private val newFileTabEntity: NewFileTabEntity,
  private val pluginScope: PluginScope,
  private val viewEntity: ViewEntity<NewFileViewLocation>,
  private val errorState: StateCell<ValidationError?>,
) : () -> Unit {
  override fun invoke() {
    // Does nothing once the tab entity no longer exists.
    if (newFileTabEntity.exists()) {
      val fileName = newFileTabEntity.fileName
      if (fileName.isNotEmpty()) {
        val fileAddress = newFileTabEntity.directory.resolveChild(fileName)

        pluginScope.saga(newFileTabEntity) {
          when (val error = createNewFile(fileAddress)) {
            null -> {
              // file named successfully, close the tab and open file in an editor

              val window = viewEntity.window() ?: lastFocusedWindow()
              // Falls back to the last focused window when the view has no window of its own.
              scheduleRevealInFiles(window, pluginScope, fileAddress)
              replaceTabWithRealEditor(viewEntity, fileAddress)
            }
            else -> errorState.update { error }
          }
        }
      }
      else {
        // cleared file name -> close the tab and open a scratch file view
        pluginScope.saga(viewEntity) {
          replaceTabWithScratch(viewEntity)
        }
      }
    }
  }
}
