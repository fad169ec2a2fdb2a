/*
 * Handles a click by starting a saga in the plugin scope that runs CloseDialogSaga, closing the
 * dialog without sending any credentials.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class CancelButtonClick(
  private val pluginScope: PluginScope,
  private val dialog: PasswordDialog,
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.saga {
      CloseDialogSaga(dialog)(this)
    }
  }
}
