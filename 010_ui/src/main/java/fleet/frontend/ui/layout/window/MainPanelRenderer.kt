/*
 * Draws the window's main panel, letting a matching empty-state renderer replace the panel entity
 * while the window is in empty state.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.Entity

import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity
import fleet.frontend.ui.workspaces.EmptyStateRendererEntity

import noria.NoriaContext

internal class MainPanelRenderer(private val windowEntity: WindowEntity) : Function1<NoriaContext, Unit> {
  override fun invoke(_withModifier: NoriaContext) {
    if (windowEntity.isEmptyState()) {
      // The first registered empty-state renderer matching this window takes over the main panel
      val entityRenderer = EmptyStateRendererEntity.all().firstOrNull { it.match(windowEntity) }?.render
      // With no matching empty-state renderer, or outside empty state, the main panel entity
      // itself is rendered.
      if (entityRenderer != null) {
        with(entityRenderer) { _withModifier.render() }
      } else _withModifier.renderEntity((windowEntity.mainPanel) as Entity)
    } else _withModifier.renderEntity((windowEntity.mainPanel) as Entity)
  }
}
