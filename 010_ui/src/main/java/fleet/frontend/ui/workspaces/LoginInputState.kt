package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import noria.StateCell
import noria.model.components.TextInputData

internal class LoginInputState(
  private val loginInput: StateCell<TextInputData>?,
  private val dialog: PasswordDialog,
) : () -> Int {
  /**
   * The login text is checked only when a login field exists.
   */
  override fun invoke(): Int {
    // 1 while a login still has to be entered, 2 otherwise
    return if (loginInput != null && dialog.login!!.isEmpty()) 1 else 2
  }
}
