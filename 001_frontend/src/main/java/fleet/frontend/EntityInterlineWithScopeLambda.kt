/*
 * Holds one interline render request. When withPluginScope calls it, it calls the renderer with
 * the context it receives, the interline converted to EntityBasedInterline via uncheckedCast, and
 * the editor data.
 */
package fleet.frontend

import andel.lines.Interline
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class EntityInterlineWithScopeLambda(
  private val renderer: NoriaContext.(EntityBasedInterline, BoundedOpenMap<EditorData, Any?>) -> Unit,
  private val interline: Interline,
  private val editorData: BoundedOpenMap<EditorData, Any?>,
) : (NoriaContext) -> Unit {
  override fun invoke(withPluginScope: NoriaContext) {
    renderer(withPluginScope, interline.uncheckedCast(), editorData)
  }
}
