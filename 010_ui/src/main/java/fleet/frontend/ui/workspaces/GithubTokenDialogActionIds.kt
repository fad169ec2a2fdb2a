package fleet.frontend.ui.workspaces

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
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

fun ContributionScope.registerGithubTokenDialogActionIds() {
  reportedActions { GithubTokenDialogActionIds.entries.map { it.id } }
}
