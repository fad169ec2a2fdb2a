/*
 * Returns the current editor viewport width from the given state each time it is called, and
 * ignores the Noria context it receives.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

import noria.NoriaContext
import noria.ui.components.editor.EditorViewport

internal class EditorWidthMemoLambda(private val editorViewportCell: State<EditorViewport>) : (NoriaContext) -> Dp {

  override fun invoke(context: NoriaContext): Dp {
    return editorViewportCell.value.width
  }
}
