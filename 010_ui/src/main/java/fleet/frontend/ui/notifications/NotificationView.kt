/*
 * Renders one notification entity as a card with three parts: a title row, a description that can
 * be expanded, and a row of buttons and links. NotificationView holds the hover and expanded state
 * and passes the same State objects to the title actions and the description, so both react to one
 * flag. The render mode decides what the close button does: it either marks the notification read
 * or deletes it. Every button, menu item and link first performs its action and then marks the
 * notification READ through pluginScope.changeAsync. Both async writes check that the entity still
 * exists before changing it.
 */
package fleet.frontend.ui.notifications

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists

import fleet.compose.foundation.text.selection.NoriaSelectionContainer
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.SplitButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.components.defaultIconSize
import fleet.compose.theme.components.modifiers.fadeVerticalEdges
import fleet.compose.theme.components.modifiers.menu
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.components.primaryButtonStyle
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationButton
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationLink
import fleet.frontend.notifications.NotificationState
import fleet.frontend.notifications.NotificationTime
import fleet.kernel.plugins.PluginScope

import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.model.ThemeKey
import noria.state
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.components.scroll
import noria.ui.core.Initiator
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState
import noria.ui.core.boundary
import noria.ui.events.HandlerScope
import noria.ui.text.Link
import noria.ui.withModifier

/**
 * Composes one notification card. The hover source and isExpanded are remembered here and shared
 * with the title actions and the description. isExpanded starts false, so every card first appears
 * collapsed.
 */
@Composable
fun NoriaContext.NotificationView(
  notification: NotificationEntity,
  mode: NotificationRenderMode,
  modifier: Modifier = Modifier,
  popupExclusivityGroupId: PopupExclusivityGroupId,
) {

  val hoverInteractionSource = remember { MutableInteractionSource() }
  val isHovering = hoverInteractionSource.noriaCollectIsHoveredAsState(this)
  val isExpanded = remember { mutableStateOf(false) }
  val pluginScope = LocalPluginScope.current
  // In FLOATING mode, closing only sets the state to READ, so the entity stays and can still
  // appear in LIST mode. In LIST mode, closing deletes the entity outright.
  val closeButtonAction =
    when (mode) {
      NotificationRenderMode.FLOATING -> {
        { markNotificationAsRead(pluginScope, notification) }
      }
      NotificationRenderMode.LIST -> {
        { deleteNotification(pluginScope, notification) }
      }
    }

  // The hoverable sits on the whole column, so isHovering is true while the pointer is anywhere
  // over the card, not only over the title.
  Column(modifier = modifier.hoverable(hoverInteractionSource), verticalArrangement = Arrangement.Top) {
    notificationTitleView(
      title = notification.title,
      isUnreadIndicatorVisible = (mode == NotificationRenderMode.LIST && !notification.state.viewed),
      icon = notification.icon.iconKey,
      rightActionsView = {
        notificationTitleViewActions(mode, notification, closeButtonAction, isExpanded, isHovering)
      },
      )

    notificationDescriptionView(
      description = notification.description,
      popupExclusivityGroupId = popupExclusivityGroupId,
      isExpanded = isExpanded,
      isExpandedToggle = { _, isExpandedToggleLocal ->
        isExpanded.value = !isExpandedToggleLocal
      },
    )

    notificationActionsView(
      notification = notification,
      button = notification.primaryAction,
      links = notification.secondaryActions,
      popupExclusivityGroupId = popupExclusivityGroupId)
  }
}

@Composable
private fun NoriaContext.notificationTitleView(
  title: String,
  isUnreadIndicatorVisible: Boolean,
  icon: ThemeKey<String>,
  rightActionsView: @Composable NoriaContext.() -> Unit,
) {
  boundary {
    // The header keeps a minimum height of the icon height plus 4 dp, even when the title and
    // actions are shorter.
    Row(
      modifier = Modifier.heightIn(min = notificationViewHeaderMinHeight),
    ) {
      NotificationTitleContent(icon, title, isUnreadIndicatorVisible, rightActionsView)
    }
  }
}

@Composable
private fun NoriaContext.notificationDescriptionView(
  description: String?,
  popupExclusivityGroupId: PopupExclusivityGroupId,
  isExpanded: State<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
) {
  // A null description renders nothing and creates none of the state below.
  if (description == null) return
  boundary {
    // canBeExpanded starts false and is handed to the content composable together with the shared
    // isExpanded.
    val canBeExpanded = remember { mutableStateOf(false) }
    val scrollState = state { ScrollState() }

    // While collapsed, the scroll state is replaced on each recomposition. Expanding again
    // therefore starts at the top instead of at the old offset.
    if (!isExpanded.value) {
      scrollState.update { ScrollState() }
    }

    // Very long descriptions are cut and end with an ellipsis
    val maxCharactersInDescription = 4000
    // A 4500-character description becomes its first 4000 characters plus "…", which is 4001
    // characters in total. Descriptions of 4000 characters or fewer pass unchanged. Both the cut
    // text and the full text go to the content.
    val truncatedDescription =
      if (description.length <= maxCharactersInDescription) description
      else description.substring(0, maxCharactersInDescription) + "…"
    boundary {
      notificationDescriptionContent(
        truncatedDescription,
        scrollState,
        canBeExpanded,
        isExpandedToggle,
        popupExclusivityGroupId,
        description,
        isExpanded
      )
    }
  }
}

@Composable
internal fun NoriaContext.ShortDescription(
  shortDescription: String?,
  canBeCollapsed: State<Boolean>,
  modifier: Modifier = Modifier,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
) {
  if (shortDescription == null) return
  boundary {
    val hoverInteractionSource = remember { MutableInteractionSource() }
    val isHovering = hoverInteractionSource.noriaCollectIsHoveredAsState(this)

    // When the text can be collapsed, the whole text becomes a click target that calls the toggle
    // with false. With NotificationView's toggle, that sets isExpanded to true. Otherwise the text
    // is shown inside a selection container and is not clickable.
    if (canBeCollapsed.value) {
      Description(
        shortDescription,
        modifier = modifier
          .fillMaxWidth()
          .then(
            if (isHovering.value) {
              Modifier.background(theme[ThemeKeys.secondaryButtonBackgroundHovered], RoundedCornerShape(4.dp))
            }
            else Modifier
          )
          .clickable(interactionSource = hoverInteractionSource) { isExpandedToggle(this, false) }
      )
    } else NoriaSelectionContainer(modifier) { Description(shortDescription) }
  }
}

@Composable
internal fun NoriaContext.Description(shortDescription: String, modifier: Modifier = Modifier) {
  // The padding here matches LongDescription, so the text does not shift when the card switches
  // between the short and long views.
  val paragraphStyle = NoriaParagraphStyle(3, "…")
  UiText(shortDescription,
         style = TextStyleKeys.defaultMultiline,
         paragraphStyle = paragraphStyle,
         modifier = modifier.padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 2.dp))
}

internal fun Modifier.contextMenu(
  pluginScope: PluginScope,
  exclusivityGroupId: PopupExclusivityGroupId,
  descriptionText: String,
): Modifier =
  menu(popupExclusivityGroupId = exclusivityGroupId) {
    // The menu has a single "Copy Text" item, which passes descriptionText and pluginScope to
    // copyToClipboard.
    listOf(MenuItem.Action("Copy Text", onClick = { copyToClipboard(pluginScope, descriptionText) }))
  }

@Composable
internal fun NoriaContext.LongDescription(description: String, scrollState: StateCell<ScrollState>, modifier: Modifier = Modifier) {
  // The long text is capped at 400 dp tall and scrolls vertically beyond that. The 28 dp edge fade
  // reads the same scrollState as the scroll area, so the fade follows the scroll position.
  NoriaSelectionContainer(modifier
                            .heightIn(max = 400.dp)
                            .padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 2.dp)
                            .fadeVerticalEdges(28.dp, scrollState)) {
    scroll(direction = ScrollDirection.VERTICAL, paddingEnd = 4.dp, state = scrollState) {
      longDescriptionText(description)
    }
  }
}

@Composable
private fun NoriaContext.notificationActionsView(
  notification: NotificationEntity,
  button: NotificationButton?,
  links: List<NotificationLink>?,
  popupExclusivityGroupId: PopupExclusivityGroupId,
) {
  // Returns early when there is no button and the link list is null or empty, so no empty padded
  // row is drawn.
  if (button == null && links.isNullOrEmpty()) return
  boundary {
    val pluginScope = LocalPluginScope.current
    val actionContextCollector = remember { ActionContextCollector() }
    // The collector is remembered once, attached to the row and passed on to the content. The row
    // is indented by the icon height plus 8 dp, and the actions are spaced 12 dp apart.
    Row(modifier = Modifier.actionContextCollector(actionContextCollector)
                  .padding(
                    top = 10.dp,
                    start = defaultIconSize.height + 8.dp),
                  verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      NotificationActionsContent(button, notification, actionContextCollector, popupExclusivityGroupId, links, pluginScope)
    }
  }
}

@Composable
internal fun NoriaContext.notificationButtonView(notification: NotificationEntity,
                                                action: NotificationButton,
                                                actionContextCollector: ActionContextCollector,
                                                popupExclusivityGroupId: PopupExclusivityGroupId) {
  val pluginScope = LocalPluginScope.current

  // Primary gets the primary style, while Secondary and WithSelector get the default style. The
  // when has no else, so any new NotificationButton subtype must be added here.
  val buttonStyle =
    when (action) {
      is NotificationButton.Primary -> primaryButtonStyle()
      is NotificationButton.Secondary -> buttonStyle()
      is NotificationButton.WithSelector -> buttonStyle()
    }

  if (action is NotificationButton.WithSelector) {
    // Menu entries run their links with a HandlerScope built from the shared collector and
    // Initiator.Accessibility. The main part of the split button instead passes its own click
    // scope.
    val splitButtonActionContext = HandlerScope(actionContextCollector, Initiator.Accessibility)
    // Each menu entry keeps its link's enabled flag. After the link performs, the notification is
    // marked read, just as for the main click.
    val menuActionClickHandler: List<MenuItem.Action> = action.menuActions.map { link ->
      MenuItem.Action(name = link.text,
                      isEnabled = link.enabled,
                      onClick = {
                        link.perform(splitButtonActionContext, notification)
                        markNotificationAsRead(pluginScope, notification)
                      })
    }
    SplitButton(text = action.text,
                menuActions = menuActionClickHandler,
                popupExclusivityGroupId = popupExclusivityGroupId,
                onClick = {
                  action.perform(this, notification)
                  markNotificationAsRead(pluginScope, notification)
                })
  }
  else {
    // A plain button performs its action with the click scope, and only then issues the
    // mark-as-read change.
    Button(text = action.text, buttonStyle = buttonStyle) {
      action.perform(this, notification)
      markNotificationAsRead(pluginScope, notification)
    }
  }
}

@Composable
internal fun NoriaContext.notificationLinkView(notification: NotificationEntity, action: NotificationLink) {
  val pluginScope = LocalPluginScope.current
  // A link is shown as external only for the NotificationLink.External subtype. A disabled link
  // stays visible but keeps its enabled flag as false.
  Link(action.text,
       external = action is NotificationLink.External,
       enabled = action.enabled,
       onClick = {
         action.perform(this, notification)
         markNotificationAsRead(pluginScope, notification)
       })
}

@Composable
internal fun NoriaContext.notificationTitleActionsView(
  mode: NotificationRenderMode,
  time: NotificationTime,
  closeButtonAction: () -> Unit,
  isExpanded: State<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
  isHovering: State<Boolean>,
) = boundary {
  // The box is at least 32 dp wide when the mode shows the time and 20 dp otherwise, and always 20
  // dp tall. Its content is aligned to the end.
  Box(modifier = Modifier
              .widthIn(min = if (mode.showTime) 32.dp else 20.dp)
              .height(20.dp),
      contentAlignment = Alignment.CenterEnd
  ) {
    notificationTitleActionsContent(
      isHovering,
      isExpanded,
      isExpandedToggle,
      closeButtonAction,
      mode,
      time
    )
  }
}

@Composable
internal fun NoriaContext.notificationTitleExpandButton(
  isExpanded: State<Boolean>,
  isExpandedToggle: (ClosureContext, Boolean) -> Unit,
) {
  // The button appears only while the card is expanded and carries a "Collapse" tooltip. While
  // collapsed, nothing is composed here.
  if (isExpanded.value) {
    boundary {
      withModifier(Modifier.tooltip("Collapse")) {
        expandButtonContent(isExpandedToggle)
      }
    }
  }
}

@Composable
internal fun NoriaContext.notificationCloseButton(closeButtonAction: () -> Unit) {
  GhostButton(IconKeys.close, style = notificationGhostButtonStyle()) {
    closeButtonAction()
  }
}

internal fun markNotificationAsRead(pluginScope: PluginScope, notification: NotificationEntity) {
  // changeAsync runs the write later, and by then the entity may already be gone, for example
  // deleted by the LIST close button. The exists check keeps the write from touching a deleted
  // entity.
  pluginScope.changeAsync {
    if (notification.exists()) {
      notification.state = NotificationState.READ
    }
  }
}

private fun deleteNotification(pluginScope: PluginScope, notification: NotificationEntity) {
  pluginScope.changeAsync {
    // takeIfExists gives null for a missing entity, so a second delete of the same notification
    // does nothing.
    notification.takeIfExists()?.let { delete(it) }
  }
}

/**
 * The minimum header height is the icon height plus 4 dp, used by notificationTitleView.
 */
private val NoriaContext.notificationViewHeaderMinHeight: Dp
  @Composable
  get() = defaultIconSize.height + 4.dp

/**
 * Builds one shared 200 ms tween, generic over the animated value type, so all notification
 * animations use the same timing.
 */
internal fun <T> notificationAnimationSpec(): TweenSpec<T> {
  return tween(durationMillis = 200)
}
