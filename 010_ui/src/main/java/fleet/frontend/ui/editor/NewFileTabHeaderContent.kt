/*
 * Wraps the header's file-name input in a test subtree tagged "input.tab" so tests can find it.
 * All four arguments, including the error cell owned by the caller, pass unchanged to
 * NewFileTabHeaderInput.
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
import noria.ui.core.markTestSubtree

@Composable
internal fun NoriaContext.NewFileTabHeaderContent(
  tab: NewFileTabEntity,
  viewEntity: ViewEntity<NewFileViewLocation>,
  errorState: StateCell<ValidationError?>,
  state: ViewHeaderState,
) {
  markTestSubtree("input.tab") {
    NewFileTabHeaderInput(
      tab = tab,
      viewEntity = viewEntity,
      errorState = errorState,
      state = state
    )
  }
}
