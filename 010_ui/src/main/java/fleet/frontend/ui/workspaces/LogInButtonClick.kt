/*
 * On click, starts a saga in the plugin scope that runs LogInSaga, which sends the typed
 * credentials and then closes the dialog.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.events.HandlerScope

/**
 * loginInput may be null; LogInSaga then sends a null login.
 */
internal class LogInButtonClick(
  private val pluginScope: PluginScope,
  private val dialog: PasswordDialog,
  private val loginInput: StateCell<TextInputData>?,
  private val passwordInput: StateCell<TextInputData>,
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.saga {
      LogInSaga(dialog, loginInput, passwordInput)(this)
    }
  }
}
