package fleet.frontend.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.layout.window.LocalWindowEntity
import noria.NoriaContext
import noria.ui.composeContent

/**
 * The window's status bar: the status bar that the view of the active tab of the window's main panel declares (its
 * statusBar { renderer { } }); nothing for a tab that is no view or a view that declares none.
 */
fun NoriaContext.StatusBarView(modifier: Modifier) {
  val window = getCurrent(LocalWindowEntity)
  val view = window.mainPanel.active.active as? ViewEntity<*> ?: return
  if (!view.exists()) return
  val renderer = view.statusBarDescriptor.provider()?.renderer ?: return
  composeContent(modifier.fillMaxWidth()) { renderer.statusBarRenderer(this) }
}
