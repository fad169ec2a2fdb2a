/*
 * Builds a deferred change that shows a tab in a given window.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.frontend.navigation.ViewEntity

/**
 * The block runs only inside a ChangeScope, and tab must be a LayoutEntity or the cast throws.
 */
internal fun showTabInWindow(tab: ViewEntity<*>, window: WindowEntity): ChangeScope.() -> Unit = {
  show(tab as LayoutEntity, ShowOpts(true, true, true, false, true, targetWindow = window))
}
