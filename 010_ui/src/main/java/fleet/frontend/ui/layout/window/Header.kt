package fleet.frontend.ui.layout.window

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.notifications.FloatingNotificationsColumn
import fleet.frontend.ui.notifications.newNotifications
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import noria.NoriaContext
import noria.SimpleStateCell
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.composeContent

/** The height of the window header. */
private val headerHeight = 40.dp

/** The popups of the header's buttons show one at a time: they share this exclusivity group. */
private const val headerPopupGroupId = 1

/**
 * The window header: the toolbar, its left widgets ([ToolbarLayoutLeft]), the workspace widget in the middle
 * ([ToolbarLayoutWorkspace]) and its right widgets ([ToolbarLayoutRight]), with the popup of the header's active button
 * ([CloseablePopupContent]).
 */
internal fun NoriaContext.header(header: WindowHeaderEntity) =
  composeContent(Modifier.fillMaxWidth().height(headerHeight).padding(horizontal = 8.dp)) {
    val floatingNotificationsMuted = remember { SimpleStateCell(FloatingNotificationsMuted()) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      ToolbarLayoutLeft(this)
      // Emitted among the widgets, so that it stands between the left and the right ones.
      compose { Box(Modifier.weight(1f), contentAlignment = Alignment.Center) { WithNoriaContext { ToolbarLayoutWorkspace(header)(this) } } }
      ToolbarLayoutRight(headerPopupGroupId, floatingNotificationsMuted)(this)
    }
    // The header's active popup (the control center, the notification center...) shows below the header, at its end,
    // from when a change makes it the active one.
    val activePopup by produceState(header.activePopup, header) {
      query { if (header.exists()) header.activePopup else MainToolbarPopup.None }.asValuesFlow().collect { value = it }
    }
    if (activePopup != MainToolbarPopup.None) {
      val activeToolbarPopup = dbCell({ header.activePopup }) { header.activePopup = it }
      val menuPopupHeight = remember { mutableStateOf(0.dp) }
      Popup(Alignment.TopEnd, IntOffset(0, with(LocalDensity.current) { headerHeight.roundToPx() })) {
        WithNoriaContext { CloseablePopupContent(header, activeToolbarPopup, floatingNotificationsMuted, headerPopupGroupId, menuPopupHeight)(this) }
      }
    }
    // New notifications float below the header, unless muted; a click on "more notifications" opens their center.
    val floating by produceState(emptyList<NotificationEntity>()) { query { newNotifications() }.asValuesFlow().collect { value = it } }
    if (floating.isNotEmpty() && !floatingNotificationsMuted.value) {
      val hover = remember { MutableInteractionSource() }
      val pluginScope = LocalPluginScope.current
      Popup(Alignment.TopEnd, IntOffset(0, with(LocalDensity.current) { (headerHeight + 4.dp).roundToPx() })) {
        Column(Modifier.padding(end = 8.dp)) {
          FloatingNotificationsColumn({ pluginScope.changeAsync { if (header.exists()) header.activePopup = MainToolbarPopup.Notifications } },
                                      hover.collectIsHoveredAsState(), pluginScope, PopupExclusivityGroupId(headerPopupGroupId), hover)
        }
      }
    }
  }

/** The window header of the new toolbar style (the main toolbar): the same toolbar. */
internal fun NoriaContext.mainToolbar(header: WindowHeaderEntity) = header(header)

/** The layout of the header bar, as [HeaderLayoutContent] draws it: the old style's header. */
internal fun NoriaContext.headerLayout(header: WindowHeaderEntity) = header(header)

/** The layout of the main toolbar, as the new style draws it: the same bar. */
internal fun NoriaContext.mainToolbarLayout(header: WindowHeaderEntity) = mainToolbar(header)
