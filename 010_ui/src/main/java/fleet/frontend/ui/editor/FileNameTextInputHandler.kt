/*
 * Handles each edit of the file name field. It writes the new text to the tab inside an
 * asynchronous change and revalidates the name right away, storing the result (or null) in the
 * shared error cell.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.exists
import fleet.api.name
import fleet.api.parent
import fleet.api.resolveChild
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.validateNewFile
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.ui.events.HandlerScope

class FileNameTextInputHandler(
  private val pluginScope: PluginScope,
  private val errorState: StateCell<ValidationError?>,
  private val newFileTabEntity: NewFileTabEntity,
) : (HandlerScope, String) -> Unit {
  override fun invoke(handlerScope: HandlerScope, newValue: String) {
    val fileName = newValue
    val fileAddress = newFileTabEntity.directory.resolveChild(fileName)

    pluginScope.changeAsync {
      if (newFileTabEntity.exists()) {
        newFileTabEntity.fileName = fileName
      }
    }

    errorState.update { _ ->
      validateNewFile(fileAddress, fileName, false) {
        // The lambda is true only when the tab still exists and the resolved address sits directly
        // in the tab's directory under one of its sibling names.
        newFileTabEntity.exists() &&
        fileAddress.parent() == newFileTabEntity.directory &&
        fileAddress.name in newFileTabEntity.siblingNames
      }
    }
  }
}
