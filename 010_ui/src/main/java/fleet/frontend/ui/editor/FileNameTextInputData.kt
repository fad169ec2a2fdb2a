/*
 * Builds the initial state of the file name input from the tab's current name, always focused so
 * typing can start at once.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileTabEntity
import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

class FileNameTextInputData(private val newFileTabEntity: NewFileTabEntity) : () -> TextInputData {
  override fun invoke(): TextInputData {
    return createTextInputData(
      text = newFileTabEntity.fileName,
      focused = true,
    )
  }
}
