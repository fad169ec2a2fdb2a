package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.RowScope

import fleet.compose.theme.components.Button
import fleet.compose.theme.components.PrimaryButton
import fleet.frontend.auth.GithubTokenDialogEntity
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.model.components.TextInputData

@androidx.compose.runtime.Composable
internal fun RowScope.githubTokenButtonRow(
  pluginScope: PluginScope,
  dialog: GithubTokenDialogEntity,
  token: StateCell<TextInputData>,
  server: StateCell<TextInputData>,
) {
  // Cancel removes the dialog by its id.
  Button(text = "Cancel", onClick = {
    val application = pluginScope.DefaultApplication
    application.dialogs.tryRemove(dialog.id)
  })
  // Server and token text are read at click time. The button is disabled while validation runs or while the token typed is not one.
  PrimaryButton(text = "Log In", onClick = {
    logInEffect(dialog = dialog, scope = pluginScope, serverUrl = server.current.text, rawToken = token.current.text)
  }, enabled = !dialog.validationInProgress && dialog.isLoginWithTokenEnabled)
}
