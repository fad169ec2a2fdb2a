package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationState
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The width of a floating notification and of the notification list. */
internal val defaultNotificationListWidth: Dp = 360.dp

/** How long a new notification floats before it moves to the list (unless it is sticky or hovered). */
internal val NOTIFICATION_BUBBLE_DELAY: Duration = 10.seconds

/** The notifications that float now (state NEW), oldest first. */
internal fun newNotifications(): List<NotificationEntity> =
  byEntityType(NotificationEntity::class).filter { it.state.showFloatingNotification }.sortedBy { it.time.epochTime }

/** Whether the notification stays until it is closed (it never expires from floating). */
internal fun NotificationEntity.isSticky(): Boolean = isSticky

/**
 * While this is in the composition, [notification] gets [expiredState] once [delay] has passed, if it is still new then.
 * Leaving the composition (the floating column is hovered, say) stops the count; it starts again when it comes back.
 */
@Composable
internal fun attachNewMsgExpiration(pluginScope: PluginScope, notification: NotificationEntity, expiredState: NotificationState, delay: Duration) {
  LaunchedEffect(notification) {
    delay(delay)
    pluginScope.changeAsync {
      if (notification.exists() && notification.state == NotificationState.NEW) notification.state = expiredState
    }
  }
}
