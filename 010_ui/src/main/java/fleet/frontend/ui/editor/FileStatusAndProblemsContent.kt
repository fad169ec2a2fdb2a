/*
 * Adapts a problems view renderer into a composable over a context and parameters, forwarding both
 * unchanged to render.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import noria.NoriaContext

class FileStatusAndProblemsContent(private val renderer: ProblemsViewRenderer) : @Composable (NoriaContext, ProblemsViewParams) -> Unit {
  @Composable
  override fun invoke(p1: NoriaContext, p2: ProblemsViewParams) {
    run {
      run {
        renderer.render(p1, p2)
      }
    }
  }

}
