/*
 * Sends a gutter widget to the renderer looked up for it and passes on the context, offset and
 * metadata. A widget with no renderer draws nothing.
 */
package fleet.frontend.ui.editor

import andel.lines.GutterWidget
import fleet.frontend.getRenderer
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal object GutterWidgetRenderer : (NoriaContext, GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(cell: NoriaContext, widget: GutterWidget, offset: Long, meta: BoundedOpenMap<EditorData, Any>) {
    getRenderer(widget)?.invoke(cell, widget, offset, meta)
  }
}
