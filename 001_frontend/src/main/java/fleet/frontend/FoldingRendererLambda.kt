/*
 * Adapts a typed fold renderer to a callback that accepts any Fold. Each fold is rendered by
 * calling withPluginScope with the contributor scope and a FoldingRenderLambda that holds that
 * fold.
 */
package fleet.frontend

import andel.lines.Fold
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext

internal class FoldingRendererLambda<F : Fold>(
  private val contributionScope: ContributionScope,
  private val renderer: NoriaContext.(F) -> Unit,
) : (NoriaContext, Fold) -> Unit {
  override fun invoke(context: NoriaContext, folding: Fold) {
    context.withPluginScope(contributionScope.contributorScope, FoldingRenderLambda(renderer, folding))
    renderer.uncheckedCast<NoriaContext.(Fold) -> Unit>()
  }
}
