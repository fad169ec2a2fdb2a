/*
 * A suspending saga body that closes the dialog by applying CloseDialogChange; CancelButtonClick
 * starts it.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class CloseDialogSaga(private val dialog: PasswordDialog) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    change(CloseDialogChange(dialog))
  }
}
