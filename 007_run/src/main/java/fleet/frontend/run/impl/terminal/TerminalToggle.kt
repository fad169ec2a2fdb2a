package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.frontend.actions.windowEntity
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.layout.parentOrSelf
import fleet.frontend.layout.show
import fleet.frontend.layout.window
import fleet.frontend.layout.windowPanel
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.navigation.frontend.api.terminalViewTypeId
import noria.model.ActionContext

/** The terminal view open in [window], if any. */
fun terminalViewOf(window: WindowEntity?): ViewEntity<*>? =
  ViewTypeEntity.byId(terminalViewTypeId)?.let { terminalViewType ->
    lookupImpl(DbContext.threadBound.impl, ViewEntity<*>::viewType, terminalViewType, ViewEntity::class)
      .firstOrNull { view -> view.window() == window }
  }

/**
 * Toggles the terminal of the action's window: when the window's terminal shows in a side or bottom panel (the panel
 * shows, the terminal is its tab group's active tab), the panel is hidden; else the terminal is shown and focused, or a
 * new one is opened (with the focus) when the window has none.
 */
suspend fun toggleTerminal(pluginScope: PluginScope, actionContext: ActionContext) {
  val window = actionContext.windowEntity ?: lastFocusedWindowOrNull() ?: return
  val terminal = terminalViewOf(window) as LayoutEntity?
  if (terminal == null) {
    openTerminalAction(pluginScope, actionContext, giveFocus = true)
    return
  }
  change {
    val panel = terminal.parentOrSelf(SplitPanelEntity::class)
    if (panel != null && panel.visible && panel.windowPanel() != WindowPanel.Main &&
        terminal.parent?.isChildVisible(terminal) == true) panel.visible = false
    else show(terminal, ShowOpts(window = window, focus = true))
  }
}
