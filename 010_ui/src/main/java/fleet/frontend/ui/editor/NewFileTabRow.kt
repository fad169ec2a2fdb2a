/*
 * Emits a new-file tab's header items into an enclosing row: an icon chosen from the file path
 * resolved against the tab's directory, a 4 dp gap, and then the file-name input.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.api.resolveChild
import fleet.compose.theme.components.Icon
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.fsd.fileIcon
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.util.ValidationError

import noria.state

@Composable
fun NoriaRowScope.NewFileTabRow(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
) {
  val tabName = resolveChild(tab.directory, tab.fileName)
  Icon(fileIcon(tabName))
  Spacer(Modifier.width(4.dp))
  // Unlike the header input, this row keeps its own error cell, which starts at null, and always
  // passes true as the input's last argument.
  val errorState = state<ValidationError?> { null }
  fileNameTextInput(tab, viewEntity, errorState, true)
}
