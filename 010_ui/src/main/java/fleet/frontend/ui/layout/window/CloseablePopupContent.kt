/*
 * Renders whichever toolbar popup the window header currently marks active, inside a box aligned
 * to the top end. While shown, the box writes its measured height into a shared Dp state, and it
 * resets that state to zero when it leaves composition. A context action bound to the Cancel
 * shortcut clears the header's active popup asynchronously, but it offers a callback only while
 * one of the four rendered popups is active. The notifications popup is instead given a close
 * lambda that resets the separate toolbar popup cell.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.contextActions
import fleet.compose.theme.LocalScale
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.ui.controlCenter.controlCenterPopup
import fleet.frontend.ui.notifications.notificationPopup

import com.jetbrains.rhizomedb.takeIfExists

import noria.NoriaContext
import noria.StateCell
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.core.toDp

/**
 * menuPopupHeight is shared with the caller, which reads the height this content reports.
 */
internal class CloseablePopupContent(private val header: WindowHeaderEntity,
                                    private val activeToolbarPopup: StateCell<MainToolbarPopup>,
                                    private val floatingNotificationsMuted: StateCell<Boolean>,
                                    private val popupExclusivityGroupId: Int,
                                    private val menuPopupHeight: MutableState<Dp>) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext) {
    val scale = with(context) { LocalScale.current }
    // Every size change converts the pixel height with the current scale and stores it, so the
    // reported height follows the popup as it grows or shrinks.
    val onSizeChangedModifier = Modifier.onSizeChanged { size ->
      menuPopupHeight.value = toDp(size.height, scale)
    }

    val pluginScope = with(context) { LocalPluginScope.current }
    val closeActionModifier = Modifier.contextActions(buildAction(ActionId("Close Control Center Popup"), "Close Popup") {
      shortcut(CommonTrigger.Cancel)
      // The condition is evaluated inside the dynamic block, so without one of these four popups
      // active no callback is registered and Cancel does nothing here.
      dynamic {
        if (header.activePopup == MainToolbarPopup.SmartMode ||
            header.activePopup == MainToolbarPopup.Progress ||
            header.activePopup == MainToolbarPopup.Settings
            ||
            header.activePopup == MainToolbarPopup.Notifications
        ) {
          callback {
            pluginScope.changeAsync {
              // The header entity may be gone by the time the async change runs, so takeIfExists
              // skips the write rather than touching a missing entity.
              takeIfExists(header)?.let { it.activePopup = MainToolbarPopup.None }
            }
          }
        }
      }
    })
    // Keyed on Unit, this runs once per entry into composition, and disposal zeroes the height so
    // no stale value outlives the popup.
    context.DisposableEffect(Unit) {
      onDispose { menuPopupHeight.value = 0.dp }
    }
    context.Box(onSizeChangedModifier
          .then(closeActionModifier)
          .padding(end = 8.dp),
        contentAlignment = Alignment.TopEnd) {
      // activePopup holds a single value, so at most one of these branches renders.
      if (header.activePopup == MainToolbarPopup.SmartMode) {
        controlCenterPopup()
      }
      if (header.activePopup == MainToolbarPopup.Progress) {
        progressesPopup()
      }
      if (header.activePopup == MainToolbarPopup.Settings) {
        headerPopup(WindowHeaderBarKeys.loginProfileButton)
      }
      if (header.activePopup == MainToolbarPopup.Notifications) {
        // Closing from inside the notifications popup updates activeToolbarPopup, not the header
        // entity used by the Cancel action.
        notificationPopup(true, { activeToolbarPopup.update { MainToolbarPopup.None } }, floatingNotificationsMuted, PopupExclusivityGroupId(popupExclusivityGroupId))
      }
    }

  }
}
