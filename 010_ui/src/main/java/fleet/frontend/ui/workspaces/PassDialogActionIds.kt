/*
 * Action ids for the password dialog; at present it has only a close action.
 */
package fleet.frontend.ui.workspaces

import noria.model.ActionId

internal enum class PassDialogActionIds(id: String) {
    Close("password-dialog/close");
    val id : ActionId = ActionId(id)
}
