/*
 * Draws the dialog's button row. A Cancel button closes the dialog, and a primary Log In button
 * sends the credentials and then closes it.
 */
package fleet.frontend.ui.workspaces

import noria.NoriaContext

import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.PrimaryButton
import fleet.frontend.auth.PasswordDialog
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.model.components.TextInputData

internal class PasswordDialogRow(
  private val pluginScope: PluginScope,
  private val dialog: PasswordDialog,
  private val passwordInput: StateCell<TextInputData>,
  private val loginInput: StateCell<TextInputData>?,
) : (RowScope) -> Unit {
  // The row scope must also be a rendering context (a row drawn from one); any other throws ClassCastException.
  override fun invoke(row: RowScope) {
    row.Button(
      text = "Cancel",
      onClick = CancelButtonClick(pluginScope, dialog),
    )
    // Log In is enabled if the dialog allows an empty password or if the password text is
    // non-empty. For example, when an empty password is not allowed, an empty field disables the
    // button.
    row.PrimaryButton(
      text = "Log In",
      enabled = dialog.allowEmptyPassword || (row as NoriaContext).read(passwordInput).content.isNotEmpty(),
      onClick = LogInButtonClick(pluginScope, dialog, loginInput, passwordInput),
    )
  }
}
