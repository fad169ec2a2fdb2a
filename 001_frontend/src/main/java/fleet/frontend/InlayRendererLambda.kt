/*
 * Wraps an inlay renderer so that each call runs it inside the contributing plugin's scope, with
 * the inlay bound into a one-argument lambda.
 */
package fleet.frontend

import andel.lines.Inlay
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext

private class InlayRendererLambda(val scope: ContributionScope, val renderer: (NoriaContext, Inlay) -> Unit) : (NoriaContext, Inlay) -> Unit{
  override fun invoke(context: NoriaContext, inlay: Inlay) {
    context.withPluginScope(scope.contributorScope, InlayRendererPluginScopeLambda(renderer, inlay))
  }
}
