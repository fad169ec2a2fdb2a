/*
 * Rebuilds and installs the application's system menu each time a SystemMenuData value arrives
 * from a flow. For each value it resolves an action context against the latest database snapshot,
 * builds the menu on the default dispatcher, applies it through the window manager, then waits
 * before returning.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.tracing.span
import fleet.tracing.spannedScope
import fleet.util.AtomicRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import noria.windowManagement.api.Callback
import noria.windowManagement.api.WindowManager
import java.util.HashMap

internal class SystemMenuCollector(
  private val lastKnownDbRef: AtomicRef<DB>,
  private val scope: CoroutineScope,
  private val callbacks: HashMap<Any, Callback>,
  private val windowManager: WindowManager,
) : FlowCollector<SystemMenuData> {

  override suspend fun emit(menuData: SystemMenuData) {
    if (Logger.logger.isTraceEnabled()) {
      Logger.logger.trace("Update app menu with ${menuData}")
    }
    // Detached receivers skip the rebuild, but the delay below still runs.
    if (!menuData.eventReceiver.detached) {
      // One snapshot serves both the context lookup and the menu build, so both see the same data.
      val db = lastKnownDbRef.get()
      // A failure here is logged and becomes null, so that update is skipped instead of ending
      // collection.
      val context = scope.runCatching {
        asOf(db) {
          actionContextFor(menuData)
        }
      }.onFailure {
        Logger.logger.error(it, "failed to collect ActionContext")
      }.getOrNull()
      if (context != null) {
        val menu = spannedScope("appMenu.build") {
          withContext(Dispatchers.Default) {
            systemMenuApplicationMenu(
              db,
              context,
              lastKnownDbRef,
              menuData,
              callbacks,
              windowManager)
          }
        }
        span("appMenu.set") {
          applyMenu(windowManager, menu)
        }
      }
    }
    // Suspending for 500 ms before returning limits how often this collector rebuilds the menu.
    delay(500)
  }
}
