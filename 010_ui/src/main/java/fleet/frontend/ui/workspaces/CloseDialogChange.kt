/*
 * A change step that closes the dialog; CloseDialogSaga and LogInSaga both pass it to change.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.auth.PasswordDialog
import fleet.frontend.layout.closeDialog

internal class CloseDialogChange(private val dialog: PasswordDialog) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.closeDialog(dialog)
  }
}
