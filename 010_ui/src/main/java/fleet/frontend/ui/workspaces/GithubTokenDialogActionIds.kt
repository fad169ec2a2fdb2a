package fleet.frontend.ui.workspaces

import noria.model.ActionId

private enum class GithubTokenDialogActionIds(id: String) {
    Close("github-token-dialog/close");

    /**
     * Each constant wraps its string in an ActionId once, when the enum is initialized.
     */
    val id = ActionId(id)
}
