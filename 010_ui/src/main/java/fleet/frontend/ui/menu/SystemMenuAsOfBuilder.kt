/*
 * Adapts menu building to an asOf body: when run, it calls buildApplicationMenu with the stored
 * action context and the windows and event receiver from the menu data.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.AtomicRef
import java.util.HashMap
import noria.model.ActionContext
import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.Callback
import noria.windowManagement.api.WindowManager

internal class SystemMenuAsOfBuilder(
  private val actionContext: ActionContext,
  private val lastKnownDbRef: AtomicRef<DB>?,
  private val menuData: SystemMenuData,
  private val callbacks: HashMap<Any, Callback>,
  private val windowManager: WindowManager,
): Function1<DbContext<DB>, ApplicationMenu> {
  /**
   * Each build makes a new SystemMenuCallbackCache, but it reads and writes the caller's callbacks
   * map, so handler registrations carry over between builds. The DbContext argument is unused.
   */
  override fun invoke(
    p1: DbContext<DB>
  ) = buildApplicationMenu(
    actionContext = actionContext,
    lastKnownDbRef = lastKnownDbRef,
    windows = menuData.windows,
    eventReceiver = menuData.eventReceiver,
    registerCallback = SystemMenuCallbackCache(callbacks, windowManager),
  )
}
