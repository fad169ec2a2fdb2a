package fleet.frontend.ui.editor

import noria.NoriaContext

/**
 * Adapts a FloatingDebugPanelRenderer to the callback shape used for the run/debug panel.
 */
class RunDebugPanelContent(private val renderer: FloatingDebugPanelRenderer): (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    run {
      run {
        renderer.render(p1)
      }
    }
  }

}
