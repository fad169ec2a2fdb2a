/*
 * Wraps a status-bar renderer so that each call runs inside the contributing plugin's scope.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity

import fleet.kernel.plugins.ContributionScope

import kotlin.jvm.functions.Function2

import noria.NoriaContext

private class TabStatusBarRendererInvoker(
  val thisTabStatusBarRenderer: ContributionScope,
  val renderer: Function2<NoriaContext, Entity, Unit>,
) : Function2<NoriaContext, Entity, Unit> {
  override fun invoke(noria: NoriaContext, tab: Entity) {
    noria.withPluginScope(thisTabStatusBarRenderer.contributorScope) {
      // The renderer gets the block's receiver as its context, not the outer noria argument.
      renderer(this, tab)
    }
  }
}
