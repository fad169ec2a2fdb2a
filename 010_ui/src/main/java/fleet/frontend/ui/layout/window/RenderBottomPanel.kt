/*
 * Renders the window entity's bottom panel as an entity, wrapping that single call in a runtime
 * scope that is entered before it and exited after it.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity

import noria.NoriaContext
import noria.impl.Runtime

internal class RenderBottomPanel(private val windowEntity: WindowEntity) : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    Runtime.enterScope(withModifier, 1519)
    withModifier.renderEntity(windowEntity.bottomPanel)
    Runtime.exitScope(withModifier)
  }
}
