/*
 * Caps the notification popup's message area at two thirds of the height its constraints allow,
 * then fills that area with the message box.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

import fleet.frontend.notifications.NotificationEntity

import noria.ui.components.PopupExclusivityGroupId

internal class PopupBoxWithConstraints(private val sortedMsgs: List<NotificationEntity>, private val popupExclusivityGroupId: PopupExclusivityGroupId,): @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable override fun invoke(thisBoxWithConstraints: BoxWithConstraintsScope) {
        // The max height arrives in pixels, so it is turned into dp with the current density
        // before scaling; for example, a 900 px limit at density 1.5 gives 600.dp, which is capped
        // to 396.dp.
        thisBoxWithConstraints.Box(modifier = Modifier.heightIn(max = with(with(thisBoxWithConstraints) { LocalDensity.current }) { thisBoxWithConstraints.constraints.maxHeight.toDp() } * 0.66f)) { PopupMessageBox(sortedMsgs, popupExclusivityGroupId)(this) }
    }
}
