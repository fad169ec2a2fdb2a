package fleet.frontend.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.foundation.layout.NoriaBoxWithConstraintsScope
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.unit.Dp
import noria.model.Propagate
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.notifications.NotificationCategoryEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationPreferencesHolder
import fleet.frontend.notifications.NotificationUtils
import fleet.frontend.notifications.ViewStateConstraints
import fleet.frontend.notifications.getConstraints
import fleet.frontend.notifications.setGroupState
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.components.list.ListItem
import noria.ui.composeContent

/**
 * The notification center: a header row (title, mute toggle, settings and clear-all buttons) over the list of
 * notifications, newest first ([PopupMessageList]; a placeholder when there is none). [closeNotificationCenter] hides it
 * (clearing all does so); under a header button ([isPopupUnderButton]) it keeps clear of the button's edge.
 */
internal fun NoriaContext.notificationPopup(
  isPopupUnderButton: Boolean,
  closeNotificationCenter: () -> Unit,
  floatingNotificationsMuted: StateCell<Boolean>,
  popupExclusivityGroupId: PopupExclusivityGroupId,
) {
  composeContent(Modifier.padding(top = if (isPopupUnderButton) 4.dp else 0.dp)) {
    val pluginScope = LocalPluginScope.current
    val sortedMsgs = NotificationUtils.notifications.sortedByDescending { it.time.epochTime }
    Column(Modifier.width(defaultNotificationListWidth)
             .background(theme[ThemeKeys.popupBackground].takeIf { it != Color.Unspecified } ?: Color(0xff2b2d30), RoundedCornerShape(6.dp))
             .padding(8.dp)) {
      Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        PopupBodyHeaderRow(read(floatingNotificationsMuted), floatingNotificationsMuted, popupExclusivityGroupId, sortedMsgs, pluginScope,
                           closeNotificationCenter)(this)
      }
      PopupMessageList(sortedMsgs, popupExclusivityGroupId)(this)
    }
  }
}

/** One notification of the center's list, as the list shows it, a line under it unless it is the last ([isLast]). */
internal fun NoriaContext.notificationRenderingWrapper(item: NotificationEntity, isLast: Boolean, popupExclusivityGroupId: PopupExclusivityGroupId) {
  composeContent(Modifier.fillMaxWidth(), noria.ui.UiLayout.Column) {
    NotificationView(item, NotificationRenderMode.LIST, Modifier.fillMaxWidth().padding(vertical = 6.dp), popupExclusivityGroupId)
    if (!isLast) horizontalSeparator()
  }
}

/** The list item of a notification of the center, for the long list (see [PopupMessageBox]). */
internal fun listItem(item: NotificationEntity, isLast: Boolean, popupExclusivityGroupId: PopupExclusivityGroupId): ListItem<NotificationEntity> =
  ListItem(key = item, value = item, content = { notificationRenderingWrapper(item, isLast, popupExclusivityGroupId) })

/** The center's placeholder while there is no notification; the column's scope is a rendering context. */
internal fun ColumnScope.emptyList() {
  (this as NoriaContext).composeContent { EmptyListContent() }
}

/**
 * The number of unread notifications (of those the center lists) on the notifications button's top end corner, half past
 * it, on [background] (the button's); none when all are read. So it leaves the end of a word beside the button's icon free.
 */
internal fun BoxScope.notificationCounter(background: Color) {
  val unread = NotificationUtils.notifications.count { !it.state.viewed }
  if (unread == 0) return
  val alignment = with(this) { Modifier.align(Alignment.TopEnd) }.layout { measurable, constraints ->
    val counter = measurable.measure(constraints)
    layout(counter.width, counter.height) { counter.place(counter.width / 2, 0) }
  }
  (this as NoriaContext).composeContent(alignment.background(background, CircleShape).padding(1.dp)) {
    UiText(if (unread > 99) "99+" else unread.toString(),
           modifier = Modifier.background(Color(0xff3574f0), CircleShape).padding(horizontal = 4.dp))
  }
}

/** The settings button of the center's header: its popup is [settingsMenu], one popup of [popupExclusivityGroupId] at a time. */
internal fun NoriaContext.settingsButton(popupExclusivityGroupId: PopupExclusivityGroupId) {
  composeContent { SettingsButtonContent(popupExclusivityGroupId.id as Int)(this) }
}

/**
 * How the notifications of each top-level category arrive: as a popup, in the list only, or silently (already read). The
 * choice goes into the notification preferences.
 */
@Composable
internal fun NoriaContext.settingsMenu() {
  val preferences = NotificationPreferencesHolder.all
  val choices = listOf(ViewStateConstraints.ShowPopup to "Show Popup", ViewStateConstraints.ShowInList to "Show in List",
                       ViewStateConstraints.Silent to "Silent")
  val categories = byEntityType(NotificationCategoryEntity::class).filter { it.isTopLevel }.map { it.category }.sortedBy { it.name }
  Menu(categories.map { category ->
    val current = category.getConstraints(preferences)
    MenuItem.Group(category.name, choices.map { (constraints, text) ->
      MenuItem.Action(text = if (constraints == current) "\u2713 $text" else text, onClick = {
        NotificationPreferencesHolder.all = NotificationPreferencesHolder.all.setGroupState(category.id, constraints)
      })
    })
  })
}

/*
 * The notification popup's parts run in the scopes of the Box, Column and BoxWithConstraints that they are drawn in, and
 * those scopes are rendering contexts (each is drawn from one). These forms of the rendering context's calls on those
 * scopes stay in this package: on Compose's scopes in general they would also take the calls of other parts, whose
 * scopes are plain Compose ones.
 */

/** [noria.state] kept in a Box's scope that is a rendering context. */
internal fun <T> BoxScope.state(init: () -> T): StateCell<T> = with(this as NoriaContext) { state(init) }

/** The value of [local] where a Box's scope that is a rendering context renders. */
internal fun <T> BoxScope.getCurrent(local: CompositionLocal<T>): T = (this as NoriaContext).getCurrent(local)

/** [noria.ui.components.scroll] in a Box's scope that is a rendering context. */
internal fun BoxScope.scroll(
  direction: ScrollDirection,
  propagate: Propagate?,
  scrollBarThickness: Dp?,
  state: StateCell<ScrollState>,
  content: @Composable NoriaContext.() -> Unit,
): Unit = with(this as NoriaContext) { scroll(direction = direction, propagate = propagate, scrollBarThickness = scrollBarThickness, state = state, content = content) }

/** [noria.ui.components.list.listModel] of ready items in a Box's scope that is a rendering context. */
internal fun <T> BoxScope.listModel(items: List<ListItem<T>>, options: ListViewOptions): ListModel<T> =
  with(this as NoriaContext) { listModel(items, options) }

/** [noria.ui.components.list.listView] of [model] in a Box's scope that is a rendering context, scrolled as [listState] keeps it. */
internal fun <T> BoxScope.listView(listState: StateCell<ScrollState>, model: ListModel<T>): Unit =
  with(this as NoriaContext) { scroll(state = listState) { listView(model) } }

/** A BoxWithConstraints in a Column's scope that is a rendering context. */
internal fun ColumnScope.BoxWithConstraints(content: @Composable NoriaBoxWithConstraintsScope.() -> Unit): Unit =
  with(this as NoriaContext) { BoxWithConstraints(content = content) }

/** A Box in a BoxWithConstraints' scope that is a rendering context. */
@Composable
internal fun BoxWithConstraintsScope.Box(modifier: Modifier, content: @Composable NoriaBoxScope.() -> Unit): Unit =
  with(this as NoriaContext) { Box(modifier, content = content) }
