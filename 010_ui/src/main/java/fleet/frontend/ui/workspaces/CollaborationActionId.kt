/*
 * Maps collaboration session commands, such as copying the invitation link or ending or leaving a
 * session, to ActionIds.
 */
package fleet.frontend.ui.workspaces

import noria.model.ActionId

enum class CollaborationActionId(idString: String) {
    CopyWorkspaceLink("collaboration/copy-invitation-link"),
    EndSession("collaboration/end-session"),
    LeaveSession("collaboration/leave-session"),
    ShowConnectDialog("show-connect-dialog");

    val id: ActionId = ActionId(idString)
}
