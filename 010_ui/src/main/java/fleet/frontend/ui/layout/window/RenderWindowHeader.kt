/*
 * Render callback that draws a window entity's header entity through the shared renderEntity call
 * on the given Noria context.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity
import noria.NoriaContext

internal class RenderWindowHeader(private val windowEntity: WindowEntity): (NoriaContext) -> Unit {
  override fun invoke(noriaContext: NoriaContext) {
    noriaContext.renderEntity(windowEntity.header)
  }
}
