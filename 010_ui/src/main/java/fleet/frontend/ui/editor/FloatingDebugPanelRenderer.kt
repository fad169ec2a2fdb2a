package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.LegacyEntity
import noria.NoriaContext

/**
 * The floating debug panel an editor shows when showFloatingDebugPanel is on. The debugger part
 * creates one entity of a type that implements [render]; the editor view looks it up by type.
 */
interface FloatingDebugPanelRenderer : LegacyEntity {
  @Composable
  fun NoriaContext.render()
}

/** Renders [this] panel into [context]. */
@Composable
fun FloatingDebugPanelRenderer.render(context: NoriaContext) {
  with(this) { context.render() }
}

/** Renders [this] panel into the context it is called in. */
@Composable
context(context: NoriaContext)
fun FloatingDebugPanelRenderer.renderDebugPanel() {
  with(this) { context.render() }
}
