/*
 * Wraps an interline renderer so that each call runs it inside the contributing plugin's scope.
 */
package fleet.frontend

import andel.lines.Interline
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

private class InterlineRendererLambda(val scope: ContributionScope, val renderer: (NoriaContext, Interline, BoundedOpenMap<*, *>) -> Unit) : (NoriaContext, Interline, BoundedOpenMap<*, *>) -> Unit {
  override fun invoke(context: NoriaContext, interline: Interline, editorData: BoundedOpenMap<*, *>) {
    // The interline and the editor data are captured in the wrapper because withPluginScope
    // supplies only the context.
    context.withPluginScope(scope.contributorScope, InterlineRendererPluginScopeLambda(renderer, interline, editorData))
  }
}
