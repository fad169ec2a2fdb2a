/*
 * Wraps a contributed tab-header renderer so every call runs inside the contributing plugin's
 * scope, forwarding the tab entity, header state and preview flag to it.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import fleet.frontend.layout.ViewHeaderState
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext

internal class TabHeaderRendererBlock(
    private val tabHeaderRenderer: ContributionScope,
    private val renderer: (NoriaContext, Entity, ViewHeaderState, Boolean) -> Unit) : (NoriaContext, Entity, ViewHeaderState, Boolean) -> Unit {
  override fun invoke(context: NoriaContext, tabEntity: Entity, state: ViewHeaderState, isPreview: Boolean) {
    // The renderer receives the scoped context as this, not the outer one.
    context.withPluginScope(tabHeaderRenderer.contributorScope) {
      renderer.invoke(this, uncheckedCast(tabEntity), state, isPreview)
    }
  }
}
