/*
 * Renders the password dialog body as a column composable: an optional login block, then the
 * password field, each in its own focus binding group. Both fields edit caller-owned state cells,
 * and submission acts on the shared state cell, plugin scope and dialog passed in.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.testData
import fleet.compose.theme.components.UiText
import fleet.frontend.auth.PasswordDialog
import fleet.frontend.auth.sendCredentials
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import noria.StateCell
import noria.model.components.TextInputData
import noria.readNonReactive
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.core.focusNode

// Login and password fields of the password dialog; submitting the password sends the credentials and closes the dialog.
internal class PasswordDialogContent(private val loginInput: StateCell<TextInputData>?,
                                     private val passwordInput: StateCell<TextInputData>,
                                     private val state: StateCell<Any>,
                                     private val pluginScope: PluginScope,
                                     private val dialog: PasswordDialog) : @Composable (NoriaColumnScope) -> Unit {

  @Composable
  override operator fun invoke(model: NoriaColumnScope): Unit {
    with(model) {
      // Focus group 1 wraps the login block; without a login input this column is empty but keeps
      // the login focus test key.
      Column(Modifier.focusBindingGroup(1).testData(PasswordDialogViewTestKeys.loginFocusRef,
                                                    focusNode)) {
        if (loginInput != null) {
          UiText("Login")
          Spacer(Modifier.height(4.dp))
          // Submitting the login field goes to passwordInputHandler, given the same password cell,
          // state cell, scope and dialog.
          val loginFieldModel = textInputModel(loginInput, onSubmit = passwordInputHandler(passwordInput, state, pluginScope, dialog))
          textInput(loginFieldModel)
          Spacer(Modifier.height(8.dp))
          UiText("Password")
          Spacer(Modifier.height(4.dp))
        }
      }

      // The login is read non-reactively at submit time and is null when there is no login field,
      // which skips the empty-login check.
      val passwordFieldModel = textInputModel(passwordInput, onSubmit = { _, password ->
        val login = loginInput?.readNonReactive()?.content
        when {
          // A present but empty login sets the shared state to 1 and sends nothing.
          login != null && login.isEmpty() -> {
            state.update { 1 }
          }
          // An empty password passes only if the dialog allows it; otherwise no branch matches and
          // the submit does nothing.
          dialog.allowEmptyPassword || password.isNotEmpty() -> {
            // The dialog closes only after sendCredentials returns without throwing.
            pluginScope.saga {
              dialog.sendCredentials(login, password)
              change { closeDialog(dialog) }
            }
          }
        }
      })
      textInput(passwordFieldModel, Modifier.focusBindingGroup(2).testData(PasswordDialogViewTestKeys.passwordFocusRef,
                                                                           focusNode))
    }
  }

}
