/*
 * Composable that draws an interline's gutter widget below a visible line, anchored at the line's
 * start offset, inside a Runtime scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import andel.lines.Interline
import andel.lines.Line
import androidx.compose.runtime.State
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.EditorData

internal class BelowInterlineWidgetContent(
  val editorDataState: State<EditorData>,
  val visibleLine: Line,
  val interline: Interline,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(context: NoriaContext) {
    Runtime.enterScope(context, 292)
    // The !! throws if gutterWidget is null, so callers build this only for interlines that have
    // one.
    context.gutterWidget(editorDataState, visibleLine.from, interline.gutterWidget!!)
    Runtime.exitScope(context)
    return
  }
}
