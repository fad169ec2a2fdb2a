/*
 * Shows the file-name input inside a view header, passing the header's active flag as the input's
 * last argument where the column and row layouts pass a fixed true; the error cell comes from the
 * caller.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.util.ValidationError

import noria.NoriaContext
import noria.StateCell

@Composable
internal fun NoriaContext.NewFileTabHeaderInput(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  errorState: StateCell<ValidationError?>,
  state: ViewHeaderState,
) {
  fileNameTextInput(
    tab,
    viewEntity,
    errorState,
    state.active
  )
}
