/*
 * Binds a postline list and its editor data to a three-argument renderer. This leaves only the
 * context for withPluginScope to supply.
 */
package fleet.frontend

import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

internal class PostlineRendererPluginScopeLambda(val renderer: (NoriaContext, List<Postline>, BoundedOpenMap<*, *>) -> Unit, val postlines: List<Postline>, val editorData: BoundedOpenMap<*, *>): (NoriaContext) -> Unit {
  /**
   * The stored editor data is passed on unchanged.
   */
  override fun invoke(context: NoriaContext): Unit = renderer(context, postlines.uncheckedCast(), editorData)
}
