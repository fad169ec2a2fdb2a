/*
 * Wraps a postline renderer so that each call runs it inside the contributing plugin's scope.
 */
package fleet.frontend

import fleet.kernel.plugins.ContributionScope
import andel.lines.Postline
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

private class PostlineRendererLambda(val scope: ContributionScope, val renderer: (NoriaContext, List<Postline>, BoundedOpenMap<*, *>) -> Unit) : (NoriaContext, List<Postline>, BoundedOpenMap<*, *>) -> Unit {
  override fun invoke(context: NoriaContext, postlines: List<Postline>, editorData: BoundedOpenMap<*, *>) {
    // The postline list and the editor data are captured in the wrapper because withPluginScope
    // supplies only the context.
    context.withPluginScope(scope.contributorScope, PostlineRendererPluginScopeLambda(renderer, postlines, editorData))
  }
}
