/*
 * Adapts a typed gutter widget renderer to a callback that accepts any GutterWidget. Each call
 * passes the contributor scope to withPluginScope along with a GutterWidgetWithScopeLambda. That
 * lambda holds the widget, offset and editor data and converts the widget to G.
 */
package fleet.frontend

import andel.lines.GutterWidget
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext

internal class GutterWidgetRendererLambda<G : GutterWidget>(
  private val contributionScope: ContributionScope,
  private val renderer: NoriaContext.(G, Long, BoundedOpenMap<*, *>) -> Unit,
) : (NoriaContext, GutterWidget, Long, BoundedOpenMap<*, *>) -> Unit {
  override fun invoke(
    context: NoriaContext,
    gutter: GutterWidget,
    offset: Long,
    editorData: BoundedOpenMap<*, *>,
  ) {
    context.withPluginScope(
      contributionScope.contributorScope,
      GutterWidgetWithScopeLambda(renderer, gutter, offset, editorData),
    )
  }
}
