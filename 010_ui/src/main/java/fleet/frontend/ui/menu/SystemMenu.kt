package fleet.frontend.ui.menu

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import fleet.kernel.kernel
import fleet.kernel.lastKnownDb
import fleet.util.AtomicRef
import java.util.HashMap
import kotlinx.coroutines.flow.MutableStateFlow
import noria.NoriaContext
import noria.ui.compose
import noria.ui.core.FocusNode
import noria.windowManagement.api.Callback
import noria.windowManagement.api.Window

/**
 * The application menu (the system's menu bar) while [window] renders: built from the actions that [eventReceiver] sees,
 * as of the database last known, again at each render ([SystemMenuRefresh], applied by [SystemMenuCollector]); the
 * system's About and Preferences items perform their actions ([SystemMenuEffect]).
 */
internal fun systemMenu(context: NoriaContext, window: Window, eventReceiver: FocusNode) {
  val windowManager = window.windowManager
  val lastKnownDbRef = context.remember(windowManager) { AtomicRef(kernel().lastKnownDb) }
  lastKnownDbRef.set(kernel().lastKnownDb)
  val currentEventReceiver = context.remember(windowManager) { mutableStateOf(eventReceiver) }
  currentEventReceiver.value = eventReceiver
  val menuDataFlow = context.remember(windowManager) { MutableStateFlow(SystemMenuData(eventReceiver, windowManager.getWindows())) }
  SystemMenuRefresh(menuDataFlow, windowManager.getWindows(), currentEventReceiver)()
  context.compose {
    val callbacks = remember { HashMap<Any, Callback>() }
    LaunchedEffect(menuDataFlow) { menuDataFlow.collect(SystemMenuCollector(lastKnownDbRef, this, callbacks, windowManager)) }
    DisposableEffect(windowManager, effect = SystemMenuEffect(windowManager) { PerformTriggerAction(lastKnownDbRef, it, currentEventReceiver)() })
  }
}
