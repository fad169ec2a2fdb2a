/*
 * Renders the window's right panel entity into the given Noria context, with no empty-state
 * substitution.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.Entity

import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity

import noria.NoriaContext

internal class RightPanelRenderer(private val windowEntity: WindowEntity) : Function1<NoriaContext, Unit> {
  override fun invoke(_withModifier: NoriaContext) {
    _withModifier.renderEntity((windowEntity.rightPanel) as Entity)
  }
}
