// The main window: 001's window entity, recovered or made new by 001's layout recovery (recoverLayoutInScope), given a native window by the root
// (fleet.frontend.ui.root.openNativeWindows) and drawn there by 010's window view (rootWindow), as a Compose Desktop
// window of the stand-in window manager. This start is one frontend (a FrontendEntity): closing its last window closes
// the frontend (010's closeWindow), and then its windows go and the program ends.
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.dock.api.LocalStorage
import fleet.dock.api.ShipId
import fleet.frontend.FrontendEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.recovery.recoverLayoutInScope
import fleet.frontend.layout.recovery.storeCurrentLayout
import fleet.frontend.reporting.PerformanceReports
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.openNativeWindows
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.queryNotNull
import fleet.kernel.saga
import fleet.kernel.waitFor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import noria.windowManagement.desktop.runDesktopWindows

/**
 * Opens the main window and shows it until it is closed: a native window goes when it is closed on the desktop or
 * when its window entity is deleted (closeWindow), and with the last one this returns. When the frontend closes (the
 * last window's closeWindow deletes its FrontendEntity), its windows are deleted.
 */
fun openMainWindow(windowManager: WindowManager = WindowManager.instance) {
  val uiScope = findPluginScope(FrontendUiPlugin)
  change {
    if (singletonOrNull(FrontendEntity::class) == null) new(FrontendEntity::class) { shipId = ShipId("frontend") }
  }
  // The layout stored on this machine comes back, or a new one opens with the Files and Search tabs; then it is whole.
  runBlocking { recoverLayoutInScope(LocalStorage.local(), PerformanceReports.captureContext()) }
  change { byEntityType(WindowEntity::class).forEach { it.initialized = true } }
  val frontendClosed = uiScope.saga {
    waitFor { singletonOrNull(FrontendEntity::class) == null }
    // The launcher keeps the layout of the closing frontend for the next start, as its windows still are.
    storeCurrentLayout(LocalStorage.local())
    byEntityType(WindowEntity::class).forEach { deleteWindow(it) }
  }
  openNativeWindows(windowManager)
  val closing = uiScope.launch {
    queryNotNull { byEntityType(WindowEntity::class).mapNotNull { it.id }.toSet() }.matchesFlow().collect { match ->
      windowManager.windows.filter { it.windowId !in match.value }.forEach { it.destroy() }
    }
  }
  runDesktopWindows(windowManager) { nativeWindow ->
    CompositionLocalProvider(LocalPluginScope provides uiScope) {
      rootWindow(nativeWindow)
    }
  }
  closing.cancel()
  frontendClosed.cancel()
}
