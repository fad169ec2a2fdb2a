/*
 * Exposes run gutter button rendering as a function object that hands the Noria context, gutter
 * widget, offset and editor data unchanged to renderRunGutterButton, adding no logic of its own.
 */
package fleet.frontend.run.api.view

import fleet.frontend.editor.components.RunGutterWidget
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal object GutterWidgetRenderer : (NoriaContext, RunGutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(context: NoriaContext, gutterWidget: RunGutterWidget, offset: Long, editorData: BoundedOpenMap<EditorData, Any>) {
    renderRunGutterButton(context, gutterWidget, offset, editorData)
  }
}
