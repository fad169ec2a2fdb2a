package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import fleet.compose.foundation.input.focusedActionContext
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.ghostButtonStyle
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.controlCenter.controlCenterPopup
import fleet.frontend.ui.menu.buildApplicationMenu
import fleet.frontend.ui.notifications.NotificationWidgetBox
import noria.NoriaContext
import noria.SimpleStateCell
import noria.StateCell
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.ui.core.FocusNode
import noria.ui.core.Initiator
import noria.ui.core.focusNode
import noria.ui.core.window
import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.Callback
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.composeContent

// The main toolbar's widgets, as ToolbarLayoutLeft, ToolbarLayoutWorkspace and ToolbarLayoutRight lay them out; each is
// drawn by the closure of its own file.

/** Draws [content] here. */
private fun NoriaContext.content(content: Content) = composeContent { with(content) { content() } }

internal fun NoriaContext.MenuAndLogo() = composeContent { Row(verticalAlignment = Alignment.CenterVertically) { MenuAndLogoRow(this) } }

internal fun NoriaContext.PanelButtons() = PanelButtonsContent(this)

internal fun NoriaContext.Separator() = SeparatorContent(this)

internal fun NoriaContext.Tool() = ToolContent(this)

internal fun NoriaContext.Collaboration() = content(CollaborationContent)

internal fun NoriaContext.StatsWidget() = content(StatsWidgetContent)

internal fun NoriaContext.Profiling() = content(ProfilingContent)

/**
 * The control center's button, the smart mode widget ([SmartModeContentBox]): pressing it makes the control center the
 * header's active popup.
 */
internal fun NoriaContext.SmartMode() = composeContent {
  headerPopupButton({ controlCenterPopup() }, "Control Center", model = HeaderPopupButtonModel.ControlCenterPopup(MainToolbarPopup.SmartMode)) {
    val viewState = smartModeViewState()
    Box { SmartModeContentBox(viewState)(this) }
  }
}

internal fun NoriaContext.Run() = content(RunContent)

internal fun NoriaContext.Search() = content(SearchContent)

internal fun NoriaContext.Notifications(popupGroupId: Int, floatingNotificationsMuted: StateCell<Boolean>) = composeContent {
  val shown = remember { SimpleStateCell(false) }
  Box { NotificationWidgetBox(this, shown, PopupExclusivityGroupId(popupGroupId), floatingNotificationsMuted, ghostButtonStyle()) }
}

/** The login and profile button: the header bar's entry for it. */
internal fun NoriaContext.LoginProfile() = headerBar(WindowHeaderBarKeys.loginProfileButton)

/** The workspace widget in the middle of the toolbar: the name of the workspace [window] shows. */
internal fun NoriaContext.WorkspaceWidget(window: WindowEntity) = UiText(window.defaultTitle)

/** The logo at the start of the toolbar. */
internal fun NoriaContext.fleetLogo() = FleetLogoImage(this)

/**
 * The application menu's button: its popup lists the main menu in the action context of the window's focused element (as
 * the system's menu acts for its event receiver, the application menu as their initiator), whose items perform their
 * actions there.
 */
internal fun NoriaContext.applicationMenu() = composeContent {
  val menuContext = { ActionContext(actionContext.map + window.focusedActionContext().map).put(CommonDataKeys.initiator, Initiator.AppMenu) }
  headerPopupButton({ Menu(applicationMenuItems(menuContext(), focusNode)) }, "Main Menu") { colors -> ApplicationMenuPopupContent(this, colors) }
}

private fun applicationMenuItems(actionContext: ActionContext, eventReceiver: FocusNode): List<MenuItem> {
  fun ApplicationMenu.Item.menuItem(): MenuItem = when {
    title == "-" -> MenuItem.Separator
    children.isNotEmpty() -> MenuItem.Group(title, children.map { it.menuItem() })
    else -> MenuItem.Action(text = title, name = title, onClick = action)
  }
  return buildApplicationMenu(actionContext, null, emptyList(), eventReceiver) { _, _ -> Callback {} }.items.map { it.menuItem() }
}
