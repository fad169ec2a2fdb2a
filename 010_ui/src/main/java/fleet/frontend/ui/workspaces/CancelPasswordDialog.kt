/*
 * Cancels the password dialog first, then closes it from the layout inside a change block.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.auth.PasswordDialog
import fleet.frontend.auth.cancel
import fleet.frontend.layout.closeDialog
import fleet.kernel.change

internal suspend fun cancelPasswordDialog(dialog: PasswordDialog) {
  dialog.cancel()
  change { closeDialog(dialog) }
}
