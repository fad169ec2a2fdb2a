/*
 * Binds an interline and its editor data to a three-argument renderer. This leaves only the
 * context for withPluginScope to supply.
 */
package fleet.frontend

import andel.lines.Interline
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

internal class InterlineRendererPluginScopeLambda(val renderer: (NoriaContext, Interline, BoundedOpenMap<*, *>) -> Unit, val interline: Interline, val editorData: BoundedOpenMap<*, *>): (NoriaContext) -> Unit {
  /**
   * The stored editor data is passed on unchanged.
   */
  override fun invoke(context: NoriaContext): Unit = renderer(context, interline.uncheckedCast(), editorData)
}
