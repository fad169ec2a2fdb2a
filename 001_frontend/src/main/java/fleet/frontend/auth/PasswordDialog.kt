/*
 * Shows a modal password prompt as a dialog entity and returns the user's answer through its
 * credentials callback. showPasswordDialog creates the entity, so it needs a change scope.
 * sendCredentials and cancel forward to the stored callback.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.ChangeScope
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.showDialog
import fleet.util.EnumSet
import org.jetbrains.annotations.Nls

fun ChangeScope.showPasswordDialog(window: WindowEntity, @Nls(capitalization = Nls.Capitalization.Title) header: String, login: String?, text: String?, credentialsCallback: CredentialsCallback, allowEmptyPassword: Boolean = true) {
  showDialog(window, new(PasswordDialog::class) {
    this.header = header
    this.text = text
    this.login = login
    this.credentialsCallback = credentialsCallback
    this.allowEmptyPassword = allowEmptyPassword
    this.focusPolicy = DialogFocusPolicy.MODAL
    // An empty CloseOn set registers no CloseOn event that would close the dialog.
    this.closeOn = EnumSet.noneOf<CloseOn>()
  })
}

suspend fun PasswordDialog.sendCredentials(login: String?, passphrase: String) {
  credentialsCallback.onCredentials(login, passphrase)
}

suspend fun PasswordDialog.cancel() {
  credentialsCallback.onCancel()
}
