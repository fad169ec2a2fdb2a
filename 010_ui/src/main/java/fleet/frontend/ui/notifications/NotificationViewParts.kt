package fleet.frontend.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationTime
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationLink
import fleet.frontend.notifications.NotificationState
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.core.ScrollState
import noria.ui.events.HandlerScope
import noria.windowManagement.extensions.windowManager

/** Whether the notification has been read (a new or unread one shows the unread indicator in the list). */
internal val NotificationState.viewed: Boolean get() = this == NotificationState.READ

/** Runs the link's action for [notification] in the handler scope [scope]. */
internal fun NotificationLink.perform(scope: HandlerScope, notification: NotificationEntity) = with(scope) { perform(notification) }

/** Runs the link's action for [notification] in a handler scope of the action context where [context] renders. */
internal fun NotificationLink.perform(context: NoriaContext, notification: NotificationEntity) =
  perform(HandlerScope(context.actionContext), notification)

/** Copies [text] to the clipboard of this machine (see [ContextMenuCopyAction]). */
internal fun copyToClipboard(pluginScope: PluginScope, text: String) {
  pluginScope.launch { putToClipboard(windowManager(), text) }
}

/** The title row's right actions: [NotificationTitleContent] drawn in this context. */
@Composable
internal fun NoriaContext.notificationTitleViewActions(
  mode: NotificationRenderMode,
  notification: NotificationEntity,
  closeButtonAction: () -> Unit,
  isExpanded: MutableState<Boolean>,
  isHovering: State<Boolean>,
) = NotificationTitleContent(this, mode, notification, closeButtonAction, isExpanded, isHovering)

/** The description of a notification: [DescriptionBoundaryContent] drawn in this context. */
@Composable
internal fun NoriaContext.notificationDescriptionContent(
  truncatedDescription: String,
  scrollState: StateCell<ScrollState>,
  canBeExpanded: MutableState<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
  popupExclusivityGroupId: PopupExclusivityGroupId,
  description: String,
  isExpanded: State<Boolean>,
) = DescriptionBoundaryContent(truncatedDescription, scrollState, canBeExpanded, isExpandedToggle, popupExclusivityGroupId, description, isExpanded)
  .invoke(this)

/** The full description's text ([LongDescription] of LongDescriptionContent). */
internal fun NoriaContext.longDescriptionText(description: String) = LongDescription(this, description)

/**
 * The right end of the title row: the notification's time, or, while the notification is hovered (and always when the
 * mode shows no time), the expand and close buttons ([TitleActionsRowContent]).
 */
@Composable
internal fun NoriaContext.notificationTitleActionsContent(
  isHovering: State<Boolean>,
  isExpanded: State<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
  closeButtonAction: () -> Unit,
  mode: NotificationRenderMode,
  time: NotificationTime,
) {
  if (mode.showTime && !isHovering.value) {
    val date = time.date
    UiText(if (date == NotificationTime.RenderedDate.Today) time.time.caption else date.caption, color = Color(0xff8c8c8c))
  }
  else Row(verticalAlignment = Alignment.CenterVertically) {
    TitleActionsRowContent(isExpanded, isExpandedToggle, closeButtonAction).invoke(this)
  }
}

/** The collapse button of an expanded notification: it sets the expanded state to false. */
@Composable
internal fun NoriaContext.expandButtonContent(isExpandedToggle: (ClosureContext, Boolean) -> Unit) {
  val context = this
  GhostButton(IconKeys.arrowUp, style = notificationGhostButtonStyle()) {
    isExpandedToggle(context, false)
  }
}

/** The title of a notification, followed by a dot while it is unread. */
@Composable
internal fun BoxScope.NotificationTitleBoxContent(title: String, isUnreadIndicatorVisible: Boolean) {
  Row(Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
    UiText(text = title)
    if (isUnreadIndicatorVisible) {
      Box(Modifier.padding(start = 6.dp).size(6.dp).background(Color(0xff3574f0), CircleShape))
    }
  }
}

/** The content of the description's layout: [DescriptionLayoutContent] drawn in the layout's context. */
internal fun DescriptionLayoutContent(
  truncatedDescription: String,
  scrollState: StateCell<ScrollState>,
  canBeExpanded: MutableState<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
): @Composable NoriaContext.() -> Unit = { DescriptionLayoutContent(this, truncatedDescription, scrollState, canBeExpanded, isExpandedToggle) }
