package fleet.frontend.ui.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.frontend.ui.fus.LocalFusApiNoria
import fleet.frontend.ui.layout.window.window
import fleet.kernel.change
import fleet.reporting.fus.api.FusApi
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager

/** The window entities the root shows, each under its entity id. */
internal fun windowEntities(): Collection<Pair<Any, WindowEntity>> =
  byEntityType(WindowEntity::class).map { it.eid to it }

/**
 * Gives each window entity that has no native window yet one, made through [windowManager]; the native window's
 * id goes on the entity, which is how its view finds it (see [rootWindow]).
 */
fun openNativeWindows(windowManager: WindowManager = WindowManager.instance) {
  for ((_, windowEntity) in windowEntities()) {
    if (windowEntity.id != null) continue
    val nativeWindow = windowManager.createWindow()
    nativeWindow.title = windowEntity.defaultTitle
    change { windowEntity.id = nativeWindow.windowId }
  }
}

/**
 * What [nativeWindow] draws: the view of the window entity carrying its id (nothing while there is none), with the
 * window entity and the window's usage statistics client provided.
 */
@Composable
fun rootWindow(nativeWindow: Window) {
  val windowEntity = windowEntities().map { it.second }.firstOrNull { it.id == nativeWindow.windowId } ?: return
  CompositionLocalProvider(LocalWindowEntity provides windowEntity, LocalFusApiNoria provides FusApi()) {
    window(windowEntity)
  }
}
