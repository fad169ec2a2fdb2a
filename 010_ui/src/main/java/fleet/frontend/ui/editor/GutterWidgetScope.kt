/*
 * Turns one gutter-widget interval into a composable callback that renders gutterWidget with the
 * shared editor data state and the interval's start and data.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import andel.intervals.Interval
import andel.lines.GutterWidget
import androidx.compose.runtime.State
import noria.NoriaContext
import noria.ui.components.editor.EditorData

/**
 * Holds references only, and nothing is rendered until invoke runs.
 */
internal class EditorGutterWidgetContent(
  private val editorDataState: State<EditorData>,
  private val widgetInterval: Interval<*, GutterWidget>,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(noriaContext: NoriaContext) {
     with(noriaContext) {
           gutterWidget(
             editorDataState,
             widgetInterval.from,
             widgetInterval.data,
           )
         }
  }

}
