package fleet.frontend.ui.workspaces

import fleet.kernel.plugins.ContributionScope

/**
 * A lost connection shows in the connection note of the status (checkConnectionNoteStatusProvider);
 * this package holds no dialog of its own for it, so nothing is registered here.
 */
fun ContributionScope.connectionFailedDialogView() {
}

/** This package holds no worker that renames workspaces; nothing is registered here. */
fun ContributionScope.workspaceRenameWorkers() {
}
