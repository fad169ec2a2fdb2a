/*
 * Binds a status-bar renderer to one tab entity, producing a block that renders that tab.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import noria.NoriaContext

internal class TabStatusBarRendererBlock(
    private val renderer: (NoriaContext, Entity) -> Unit,
    private val tab: Entity) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    renderer.invoke(context, uncheckedCast(tab))
  }
}
