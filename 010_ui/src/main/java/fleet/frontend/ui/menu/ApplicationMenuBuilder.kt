package fleet.frontend.ui.menu

import androidx.compose.runtime.mutableStateOf
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.common.isInternalMode
import fleet.frontend.actions.collectActions
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.findPluginScope
import fleet.util.AtomicRef
import noria.model.ActionContext
import noria.model.performAction
import noria.ui.core.FocusNode
import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.Callback
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.isDispatchThread

/** The action context that the application menu of [menuData] acts in: its event receiver's, marked as invoked from the menu. */
internal fun actionContextFor(menuData: SystemMenuData): ActionContext = SystemMenuActionContext(menuData)()

/** Puts [menu] in place as the application's menu, on the window manager's dispatch thread. */
internal fun applyMenu(windowManager: WindowManager, menu: ApplicationMenu?) {
  val setMenu = SetMenuOnDispatchThread(windowManager, menu)
  if (isDispatchThread(windowManager)) setMenu() else java.awt.EventQueue.invokeLater(setMenu)
}

/**
 * The application menu of [mainMenuStructure] in [actionContext]: an action's item is titled by its name (or the one the
 * structure gives) and left out while the action is not available here (a submenu with none of its items, too), with no
 * action while it is disabled here; choosing it performs the action on [eventReceiver] at the last known database
 * ([lastKnownDbRef]), through the handler [registerCallback] keeps under the trigger. The window items are [windows].
 */
internal fun buildApplicationMenu(
  actionContext: ActionContext,
  lastKnownDbRef: AtomicRef<DB>?,
  windows: List<Window>,
  eventReceiver: FocusNode,
  registerCallback: (Any, () -> Unit) -> Callback,
): ApplicationMenu {
  val structure = mainMenuStructure(isInternalMode(), recentWorkspacesMenuItems(findPluginScope(FrontendUiPlugin)),
                                    windowMenuItems(windows), toolMenuItems(actionContext))
  val receiver = mutableStateOf(eventReceiver)

  fun item(menu: Menu): ApplicationMenu.Item? = when (menu) {
    is Menu.Item -> collectActions(actionContext, menu.trigger).firstOrNull()?.let { (_, presentation) ->
      val perform: () -> Unit =
        if (lastKnownDbRef != null) PerformTriggerAction(lastKnownDbRef, menu.trigger, receiver) else { { performAction(actionContext, menu.trigger) } }
      registerCallback(menu.trigger, perform)
      ApplicationMenu.Item(menu.name ?: presentation.name, action = perform.takeIf { presentation.enabled })
    }
    is Menu.Sub -> ApplicationMenu.Item(menu.name, menu.items.mapNotNull(::item)).takeIf { it.children.any { child -> child.title != "-" } }
    is Menu.Dynamic -> ApplicationMenu.Item(menu.name, action = menu.lambda)
    is Menu.Toggle -> ApplicationMenu.Item(menu.name, action = menu.onClick, checked = menu.checked)
    is Menu.Main -> ApplicationMenu.Item("", menu.items.mapNotNull(::item))
    Menu.Line -> ApplicationMenu.Item("-")
  }

  return ApplicationMenu(structure.items.mapNotNull(::item))
}

/**
 * [com.jetbrains.rhizomedb.asOf] with a body that takes the database context it reads (the application menu's builder):
 * [body] runs reading the snapshot [db].
 */
internal fun <T> asOf(db: DB, body: (DbContext<DB>) -> T): T =
  com.jetbrains.rhizomedb.asOf(db) {
    @Suppress("UNCHECKED_CAST")
    body(DbContext.threadBound as DbContext<DB>)
  }
