package fleet.frontend.ui.editor

import andel.lines.Interline
import fleet.frontend.renderer
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

/**
 * Only valid for interlines that have a renderer; !! throws otherwise.
 */
private val InterlineRendererInvoker: (NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit = { context, interline, extraEditorData ->
  interline.renderer!!(context, interline, extraEditorData)
}
