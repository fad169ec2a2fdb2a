/*
 * Captures one gutter render request and calls the renderer with the context it receives and the
 * widget converted to G via uncheckedCast. The offset and editor data are passed through
 * unchanged.
 */
package fleet.frontend

import andel.lines.GutterWidget
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

internal class GutterWidgetWithScopeLambda<G : GutterWidget>(
  private val renderer: NoriaContext.(G, Long, BoundedOpenMap<*, *>) -> Unit,
  private val gutter: GutterWidget,
  private val offset: Long,
  private val editorData: BoundedOpenMap<*, *>,
) : (NoriaContext) -> Unit {
  override fun invoke(withPluginScope: NoriaContext) {
    renderer(withPluginScope, gutter.uncheckedCast(), offset, editorData)
  }
}
