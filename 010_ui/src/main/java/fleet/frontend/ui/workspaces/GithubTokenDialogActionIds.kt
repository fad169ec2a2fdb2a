package fleet.frontend.ui.workspaces

import noria.model.ActionId

private enum class GithubTokenDialogActionIds(id: String) {
    Close("github-token-dialog/close");

    /**
     * Each constant wraps its string in an ActionId once, when the enum is initialized.
     */
    val id = ActionId(id)
}

/** Closes the GitHub token dialog (its Cancel); githubTokenDialogExt binds it. */
internal val githubTokenDialogCloseActionId: ActionId = GithubTokenDialogActionIds.Close.id

/** The ids of the GitHub token dialog's own actions, as the dialog reports them. */
internal val githubTokenDialogActionIds: List<ActionId> = GithubTokenDialogActionIds.entries.map { it.id }
