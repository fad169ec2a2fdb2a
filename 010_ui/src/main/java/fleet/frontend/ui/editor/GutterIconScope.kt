package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import noria.NoriaContext
import noria.ui.components.editor.GutterHoverWidget

/**
 * Holds a line's breakpoint icon inputs as a (NoriaContext) -> Unit; invoking passes them
 * unchanged to BreakpointIcon; a null hover renderer fails there.
 */
internal class GutterIconContent(
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val lineNumber: Long,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val breakpointIconSize: DpSize,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(noriaContext: NoriaContext) {
     with(noriaContext) {
           BreakpointIcon(
             gutterHoverRenderer!!,
             lineNumber,
             lineBreakpoints,
             breakpointIconSize,
           )
         }
  }

}
