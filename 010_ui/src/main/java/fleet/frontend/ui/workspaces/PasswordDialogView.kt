/*
 * Renders each PasswordDialog entity as a top dialog that collects a password, plus a login when
 * the dialog carries one. The login and password texts live in state cells created here and are
 * handed to PasswordDialogContent, PasswordDialogRow and passwordInputHandler. Submitting sends
 * the credentials in a plugin saga and then closes the dialog. The Cancel trigger cancels the
 * dialog, then closes it. The dialog's action ids are reported separately.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.Column
import noria.ui.events.HandlerScope
import noria.model.components.TextInputData
import noria.StateCell
import fleet.kernel.plugins.PluginScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.contextActions
import fleet.compose.theme.layout.topDialog
import fleet.frontend.entityRenderer
import fleet.frontend.localPluginScope
import fleet.frontend.actions.reportedActions
import fleet.frontend.auth.PasswordDialog
import fleet.frontend.auth.cancel
import fleet.frontend.auth.sendCredentials
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.saga

import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.readNonReactive
import noria.state
import noria.ui.components.createTextInputData
import noria.ui.components.textInputModel

fun ContributionScope.passwordDialogViewExt() {
  // The renderer ignores its second argument and draws every PasswordDialog through
  // passwordDialogView.
  this.entityRenderer(PasswordDialog::class) { dialog, _ -> passwordDialogView(dialog) }
}

@Composable
private fun NoriaContext.passwordDialogView(dialog: PasswordDialog) {
  // This plugin scope is passed down to the content and the button row, which start the credential
  // saga in it.
  val pluginScope = current(localPluginScope)

  // The login field is focused only when no login is known yet
  val loginInput = dialog.login?.let { login -> state(init = { createTextInputData(login, requestFocus = login.isEmpty()) }) }

  // The password field always starts empty, even when a login is already known.
  val passwordInput = state(init = { createTextInputData("") })

  Column(modifier = Modifier.contextActions(
    buildAction(PassDialogActionIds.Close.id, "Close Dialog") {
      shortcut(CommonTrigger.Cancel)
      callback {
        // Cancel and close run in order in one coroutine, so the dialog entity is closed only
        // after cancel returns.
        coroutineScope.launch {
          dialog.cancel()
          change { closeDialog(dialog) }
        }
      }
    })
           .topDialog()
           .fillMaxWidth()
           .padding(horizontal = 12.dp, vertical = 12.dp),
         focusable = true) {

    // This cell starts at 0 and is shared with the content; passwordInputHandler writes 2 into it
    // when the password is blank.
    val state = state<Any> { 0 }
    // The login field (with a null login there is none) and the password field, then Cancel and Log In.
    PasswordDialogContent(loginInput, passwordInput, state, pluginScope, dialog)(this)
    Spacer(Modifier.height(16.dp))
    Row(horizontalArrangement = Arrangement.End) {
      PasswordDialogRow(pluginScope, dialog, passwordInput, loginInput)(this)
    }
  }
}

/** What submitting the login field does: it sends the login typed with the password field's text. */
internal fun passwordInputHandler(
  passwordInput: StateCell<TextInputData>,
  state: StateCell<Any>,
  pluginScope: PluginScope,
  dialog: PasswordDialog,
): (HandlerScope, String) -> Unit = { _, login ->
        val password = passwordInput.readNonReactive().content
        if (password.isBlank()) {
          // A blank password (empty or whitespace only) sends nothing. A non-blank password with
          // an empty login does nothing at all.
          state.update { 2 }
        }
        else if (login.isNotEmpty()) {
          // closeDialog runs only after sendCredentials returns, so the dialog stays open if
          // sending throws.
          pluginScope.saga {
            dialog.sendCredentials(login, password)
            change { closeDialog(dialog) }
          }
        }
}

fun ContributionScope.registerPassDialogActionIds() {
  // Every PassDialogActionIds entry is reported, including the Close action bound above.
  reportedActions { PassDialogActionIds.values().map { it.id } }
}
