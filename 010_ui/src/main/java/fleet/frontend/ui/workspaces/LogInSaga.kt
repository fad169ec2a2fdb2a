/*
 * Reads the login and password text once without a reactive read, sends them through the dialog,
 * and then closes the dialog in one change.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import fleet.frontend.auth.sendCredentials
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import noria.StateCell
import noria.model.components.TextInputData
import noria.readNonReactive

internal class LogInSaga(
  private val dialog: PasswordDialog,
  private val loginInput: StateCell<TextInputData>?,
  private val passwordInput: StateCell<TextInputData>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A null login cell gives a null login.
    val login = loginInput?.readNonReactive()?.content
    val password = passwordInput.readNonReactive().content
    dialog.sendCredentials(login, password)
    // Closing runs only after sendCredentials returns, so the dialog stays open while sending; if
    // sending throws, the close is skipped.
    change(CloseDialogChange(dialog))
  }
}
