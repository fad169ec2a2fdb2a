/*
 * Wraps a floating debug panel renderer as a composable over a context, delegating straight to
 * render.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import noria.NoriaContext

class RunDebugPanelContent(private val renderer: FloatingDebugPanelRenderer) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(p1: NoriaContext) {
    run {
      run {
        renderer.render(p1)
      }
    }
  }

}
