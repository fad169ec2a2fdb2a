/*
 * Builds the system application menu against a given database snapshot, handing the work to
 * SystemMenuAsOfBuilder through asOf.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.util.AtomicRef
import java.util.HashMap
import noria.model.ActionContext
import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.Callback
import noria.windowManagement.api.WindowManager

/**
 * The callbacks map goes on to SystemMenuCallbackCache, so handlers registered for a key outlive a
 * rebuild that passes the same map.
 */
internal fun systemMenuApplicationMenu(
  db: DB,
  actionContext: ActionContext,
  lastKnownDbRef: AtomicRef<DB>?,
  menuData: SystemMenuData,
  callbacks: HashMap<Any, Callback>,
  windowManager: WindowManager,
): ApplicationMenu = asOf(
  db = db,
  body = SystemMenuAsOfBuilder(
    actionContext = actionContext,
    lastKnownDbRef = lastKnownDbRef,
    menuData = menuData,
    callbacks = callbacks,
    windowManager = windowManager,
  )
)
