/*
 * Renders the collaboration part of the workspace header: a popup button with collaboration
 * actions and, once the workspace is published, a row of other users' icons. collaborationWidget
 * creates one ActionContextCollector, attaches it to the header row and passes it to
 * collaborationPopup, which builds its action items with it. Clicking a user icon toggles
 * following that user through a shared change. The icon's context menu from userMenuItems offers
 * the same toggle plus reopening that user's shared editor tabs.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.common.maybeWorkspacePublishingData
import fleet.common.user.UserEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withMenu
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.following.followedUser
import fleet.frontend.following.getOrCreateFollowRelation
import fleet.frontend.following.unfollowAll
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.sharedLayout
import fleet.frontend.navigation.currentLocation
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.icons.headerUserIcon
import fleet.frontend.ui.layout.window.headerPopupButton
import fleet.frontend.user.currentUser
import fleet.frontend.user.currentUserIsHost
import fleet.frontend.user.currentUserOrNull
import fleet.frontend.user.isHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.util.capitalizeWithCurrentLocale

import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.CommonTrigger
import noria.ui.components.clickable
import noria.ui.components.mouseBlocker
import noria.ui.core.boundary

@Composable
internal fun NoriaContext.collaborationWidget() {
  boundary({
    // Remembered so that one collector survives recomposition and is shared by the row modifier
    // and the popup's action items.
    val collector = remember { ActionContextCollector() }
    Row(
      modifier = Modifier.actionContextCollector(collector).fillMaxHeight(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
      true,
      content = {
        headerPopupButton(
          popup = { collaborationPopup(collector) },
          popupTooltip = "Collaboration",
          buttonContent = { _ ->
            Box(contentAlignment = Alignment.Center) {
              Icon(IconKeys.userAdd)
            }
          })

        Spacer(Modifier.width(4.dp))
        maybeWorkspacePublishingData()?.let {
          // The users row appears only when publishing data exists and has a published value;
          // otherwise only the button is shown.
          if (it.published != null) {
            workspaceUsersWidget()
          }
        }
      },
    )
  })
}

@Composable
private fun NoriaContext.workspaceUsersWidget() {
  val currentUser = currentUserOrNull()
  // Keeps every user other than the current one that is active or is the host, so an inactive host
  // still shows; with no current user, nobody is excluded.
  val users = byEntityType(UserEntity::class).filter { it != currentUser && (it.active || it.isHost()) }
  val scope = LocalPluginScope.current
  Row(
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier.mouseBlocker()) {
      if (users.isNotEmpty()) {
        for ((index, user) in users.withIndex()) {
          // keys each user's subtree by its position in the list
          noriaState?.enterScope(index)
          // Read during composition and captured by the click and menu lambdas, so a click acts on
          // the follow state shown when the icon was drawn.
          val isFollowedUser = followedUser() == user
          // A followed user's tooltip ends with "Click to unfollow"; any other user's ends with
          // "Click to follow".
          withTooltip("${user.username}. Click to ${isFollowedUser.followActionCaption()}") {
            withMenu({ userMenuItems(user, isFollowedUser, scope) }) {
              // Without a current user the click does nothing. Otherwise unfollowAll runs first,
              // and the clicked user is then set as followed only if it was not the followed user,
              // so clicking the followed user only runs unfollowAll.
              clickable(
                onClick = {
                  if (currentUser == null) return@clickable
                  scope.changeAsync {
                    shared {
                      unfollowAll(currentUser)
                      if (!isFollowedUser) {
                        getOrCreateFollowRelation(currentUser).followed = user
                      }
                    }
                  }
                }) {
                headerUserIcon(user, isFollowedUser)
              }
            }
          }
          // Pairs with the enterScope call above; both run once per user, so the scopes stay
          // balanced across the loop.
          noriaState?.exitScope()
        }
      } else {
        // An empty filtered list shows a dimmed circular placeholder instead of icons.
        UiText(
          "No one joined",
          color = theme[ThemeKeys.textDimmed],
          style = TextStyleKeys.small,
          modifier =
            Modifier.border(Thickness.regular, theme[ThemeKeys.textDimmed], CircleShape)
              .clip(CircleShape)
              .padding(horizontal = 6.dp, vertical = 2.dp)
              .tooltip("No one connected to workspace"))
      }
    }
}

@Composable
private fun NoriaContext.collaborationPopup(collector: ActionContextCollector) {
  // Menu order: a header text, the copy-link and connect-dialog actions, then, for a published
  // workspace only, a separator and a session-ending action.
  Menu(
    menu =
      buildList {
        add(MenuItem.Text("Collaboration"))

        // ActionMenuItem can return null; the !! makes a missing item throw here instead of
        // leaving it out of the menu.
        add(
          ActionMenuItem(
            trigger = CollaborationActionId.CopyWorkspaceLink.id,
            collector = collector,
          )!!)
        add(
          ActionMenuItem(
            trigger = CommonTrigger.ShowConnectDialog,
            collector = collector,
          )!!)

        maybeWorkspacePublishingData()?.let { data ->
          if (data.published != null) {
            add(MenuItem.Separator)

            // The host gets EndSession and any other user gets LeaveSession; the chosen item is
            // copied with the error background.
            val trigger =
              if (currentUserIsHost()) {
                CollaborationActionId.EndSession.id
              } else {
                CollaborationActionId.LeaveSession.id
              }
            val item = ActionMenuItem(trigger = trigger, collector = collector)

            add(item!!.copy(background = ThemeKeys.backgroundError))
          }
        }
      },
    Modifier.padding(top = 4.dp),
  )
}

/**
 * Returns two items, a follow toggle and "Open the Same Tabs", because listOfNotNull drops the
 * trailing null.
 */
private fun userMenuItems(
  user: UserEntity,
  isFollowedUser: Boolean,
  pluginScope: PluginScope,
): List<MenuItem> =
  listOfNotNull(
    MenuItem.Action(
      text = isFollowedUser.followActionCaption(capitalize = true),
      action = {
        val currentUser = currentUser()
        pluginScope.changeAsync {
          // Same toggle as the icon click, but currentUser() is read when the action runs, without
          // the click's null check.
          shared {
            unfollowAll(currentUser)
            if (!isFollowedUser) {
              getOrCreateFollowRelation(currentUser).followed = user
            }
          }
        }
      },
    ),
    MenuItem.Action(
      text = "Open the Same Tabs",
      action = {
        pluginScope.saga {
          // Finds each EditorEntity whose user is this user, keeps those with a shared layout, and
          // navigates to each editor's current location.
          for (sharedLayout in
            lookupImpl(DbContext.threadBound.impl, EditorEntity::user, user, EditorEntity::class).mapNotNull {
              it.sharedLayout
            }) {
            // closeCurrent takes the layout's visible flag and skipPreviewTab takes its previewTab
            // flag; focus is always requested, in the last focused window.
            navigate(
              editorViewTypeId,
              sharedLayout.editorEntity.currentLocation(),
              ShowOpts(
                closeCurrent = sharedLayout.visible,
                skipPreviewTab = sharedLayout.previewTab,
                requestFocus = true,
                toWindow = lastFocusedWindow(),
              ),
            )
          }
        }
      },
    ),
    null,
  )

/**
 * Maps true to "unfollow" and false to "follow"; with capitalize set, the result is "Unfollow" or
 * "Follow" using the current locale.
 */
private fun Boolean.followActionCaption(capitalize: Boolean = false): String {
  val text = if (this) "unfollow" else "follow"
  return if (capitalize) text.capitalizeWithCurrentLocale() else text
}
