/*
 * Draws an interline by calling its registered renderer inside a Noria context, passing along the
 * extra editor data.
 */
package fleet.frontend.ui.editor

import andel.lines.Interline
import fleet.frontend.renderer
import fleet.util.openmap.BoundedOpenMap
import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.WithNoriaContext
import noria.ui.components.editor.EditorData

/**
 * Precondition: the interline's renderer must be set, and renderInterline checks this before it
 * calls the invoker.
 */
internal val InterlineRendererInvoker: (NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit = { context, interline, extraEditorData ->
  interline.renderer!!(context, interline, extraEditorData)
}

/** Draws [interline] with the renderer registered for it; an interline without one draws nothing. */
@Composable
internal fun renderInterline(interline: Interline, editorData: BoundedOpenMap<EditorData, Any>) {
  if (interline.renderer == null) return
  // WithNoriaContext supplies the context that the invoker hands to the renderer as `this`.
  WithNoriaContext {
    InterlineRendererInvoker(this, interline, editorData)
  }
}
