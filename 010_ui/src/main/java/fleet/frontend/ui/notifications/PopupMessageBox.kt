/*
 * Shows the sorted notifications in a scrollable area whose form depends on how many there are,
 * with both forms using the same scroll state. Fewer than 15 messages go through a vertical scroll
 * that wraps a column, while 15 or more are handed to a list view as items.
 */
package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxScope

import fleet.frontend.notifications.NotificationEntity

import noria.model.Propagate
import noria.state
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.components.ScrollBarVisibility
import noria.ui.components.scroll
import noria.ui.components.list.ListViewLayoutStrategy
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.core.ScrollDirection
import noria.ui.core.defaultScrollBarThickness

internal class PopupMessageBox(private val sortedMsgs: List<NotificationEntity>, private val popupExclusivityGroupId: PopupExclusivityGroupId,): (BoxScope) -> Unit {
    override fun invoke(thisBox: BoxScope) {
        // The one state object created here is passed to whichever branch runs, either the scroll
        // or the list view.
        val scrollState = thisBox.state(PopupScrollStateInit)
        // short lists are laid out directly in a scroll, longer ones go through a list view
        if (sortedMsgs.size < 15) {
            thisBox.scroll(direction = ScrollDirection.VERTICAL, propagate = Propagate.STOP, scrollBarThickness = defaultScrollBarThickness, state = scrollState) { PopupMessageScroll(sortedMsgs, popupExclusivityGroupId)(this) }
        } else {
            // Each item is told whether it is the last one (i == size - 1), so with 15 messages
            // only index 14 gets true; all three scroll bar visibility flags are switched on.
            thisBox.listView(listState = scrollState, model = thisBox.listModel(sortedMsgs.mapIndexed { i, item -> listItem(item, i == sortedMsgs.size -1, popupExclusivityGroupId) }, options = ListViewOptions(scrollBarVisibility = ScrollBarVisibility(true, true, true), layoutStrategy = ListViewLayoutStrategy.EagerHeightKeyApproximation(true))))
        }
    }
}
