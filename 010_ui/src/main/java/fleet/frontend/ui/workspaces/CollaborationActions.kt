/*
 * Registers four collaboration actions: copying an invitation link that also publishes the
 * workspace, ending a session by evicting every other user, leaving a session by evicting the
 * current user and closing its window, and opening the welcome screen at the join-session entry.
 * Session state lives in the workspace publishing data: a non-null published value marks an active
 * session, and the end and leave actions install callbacks only while it is set. Users are evicted
 * through kickUser inside a shared change.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup

import fleet.common.maybeWorkspacePublishingData
import fleet.common.publicKey
import fleet.common.workspaceId
import fleet.common.workspaceUrl
import fleet.common.plugins.currentShipVersion
import fleet.common.user.AdmittanceEntity
import fleet.common.user.UserEntity
import fleet.dock.connectors.CommonWelcomeScreenItemKeys
import fleet.dock.connectors.WelcomeScreenNavigationParams
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText
import fleet.frontend.ui.layout.window.closeWindow
import fleet.frontend.user.currentUser
import fleet.frontend.util.launchWelcomeScreen
import fleet.kernel.SharedChangeScope
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared
import fleet.util.UID
import kotlinx.coroutines.launch
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.setText

fun ContributionScope.registerCollaborationActions() {

    actions {

        action(CollaborationActionId.CopyWorkspaceLink.id, "Copy Invitation Link") {
            val windowKey = required(CommonDataKeys.windowManagerActionDataKey)
            nameAliases("Start Collaboration Session", "Start Remote Session")
            dynamic {
                // When there is no publishing data, the dynamic block sets no callback for this
                // action.
                maybeWorkspacePublishingData()?.let { workspacePublishingData ->
                    if (workspacePublishingData.published == null) {
                        // Before the first publish, the action is renamed and the new name is
                        // added to the aliases, so it can be found under both names.
                        name = "Start Session…"
                        aliases = aliases + name
                    }
                    callback {
                        // The entity can be retracted between the dynamic check and the callback;
                        // in that case propagate() is called instead of copying a link.
                        if (workspacePublishingData.exists()) {
                            val publicKey = requireNotNull(workspacePublishingData.workspace.publicKey) {
                                "should have already been transacted"
                            }
                            // The link combines the workspace id, ship version, public key
                            // thumbprint and lobby address, and is copied before the transaction
                            // starts.
                            getValue(windowKey).clipboard.setText(
                                workspaceUrl(
                                    workspacePublishingData.workspace.workspaceId,
                                    currentShipVersion(),
                                    publicKey.thumbprint(),
                                    workspacePublishingData.lobbyAddress,
                                )
                            )
                            coroutineScope.launch {
                                change {
                                    shared {
                                        // Checked again inside the transaction so an existing
                                        // published id is never replaced: copying twice keeps the
                                        // first id and only repeats the notification.
                                        if (workspacePublishingData.exists() && workspacePublishingData.published == null) {
                                            workspacePublishingData.published = UID.random()
                                        }
                                    }
                                    createSimpleNotificationWithText(
                                        commonCategory,
                                        "Invitation link copied",
                                        NotificationIcon.UserAdd,
                                        "Provides full access to workspace.\nSend this link to the people you trust.",
                                    )
                                }
                            }
                        } else {
                            propagate()
                        }
                    }
                }
            }
        }
        action(CollaborationActionId.EndSession.id, "End Session") {
            nameAliases("End Collaboration Session", "End Remote Session")
            dynamic {
                if (maybeWorkspacePublishingData()?.published != null) {
                    callback {
                        // The user list is read before the transaction starts, so the loop checks
                        // again that each user still exists and is not the current one, who stays
                        // connected.
                        val users = byEntityType(UserEntity::class).filter { it != currentUser() }
                        val current = currentUser()
                        contributorScope.changeAsync {
                            shared {
                                for (t in users) {
                                    if (t.exists() && t != current) kickUser(t)
                                }
                                // Clearing published ends the session, so the End and Leave
                                // actions no longer install callbacks.
                                maybeWorkspacePublishingData()?.published = null
                            }
                        }
                    }
                }
            }
        }

        action(CollaborationActionId.LeaveSession.id, "Leave Session") {
            nameAliases("Leave Remote Session")
            val windowKey = optional(FleetDataKeys.window)
            dynamic {
                if (maybeWorkspacePublishingData()?.published != null) {
                    callback {
                        coroutineScope.launch {
                            val current = currentUser()
                            change {
                                shared {
                                    // Only the current user's admittance is removed; the
                                    // publishing data is left as it is, so the session continues
                                    // for the others.
                                    if (current.exists()) kickUser(current)
                                }
                            }
                            // The window key is optional, so there is no window to close when none
                            // was supplied; closing happens only after the change has finished.
                            val window = getValue(windowKey)
                            if (window != null) {
                                closeWindow(window)
                            }
                        }
                    }
                }
            }
        }
        action(CollaborationActionId.ShowConnectDialog.id, "Join Session…") {
            nameAliases("Connect to…")

            allowSupervisor()
            shortcut(CommonTrigger.ShowConnectDialog)
            val windowKey = required(FleetDataKeys.window)
            callback {
                val window = getValue(windowKey)
                // Opens the welcome screen for the required window, navigated straight to the
                // join-session item.
                contributorScope.launchWelcomeScreen(
                    window,
                    WelcomeScreenNavigationParams(CommonWelcomeScreenItemKeys.joinSession)
                )
            }
        }
    }
}

/**
 * Deletes every admittance entity whose clientId matches the user's, without deleting the user
 * entity itself; when nothing matches, nothing changes.
 */
fun SharedChangeScope.kickUser(user: UserEntity) {
    for (ae in lookup(AdmittanceEntity::clientId, user.clientId)) {
        ae.delete()
    }
}

/**
 * Builds a new icon from IconKeys.userAdd on each read; it is used for the invitation
 * notification.
 */
private val NotificationIcon.Companion.UserAdd: NotificationIcon
    get() = NotificationIcon(IconKeys.userAdd)
