/*
 * Publishes new menu data by replacing the state flow's value with the current focus node and the
 * fixed window list.
 */
package fleet.frontend.ui.menu

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.MutableStateFlow
import noria.ui.core.FocusNode
import noria.windowManagement.api.Window

internal class SystemMenuRefresh(private val menuDataFlow: MutableStateFlow<SystemMenuData>, private val windows: List<Window>, private val currentEventReceiverDelegate: State<FocusNode>): Function0<Unit> {
  override fun invoke() {
    // The delegate is read at call time, so each refresh records the focus node current at that
    // moment.
    menuDataFlow.value = SystemMenuData(eventReceiver = currentEventReceiverDelegate.value, windows = windows)
  }
}
