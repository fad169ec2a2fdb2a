/*
 * Looks up the monospaced editor font metrics for a Noria context inside a matching
 * enterScope/exitScope pair, so the scope is closed before the metrics are returned.
 */
package fleet.frontend.stickyLinesView

import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics

internal object MonospacedFontMetricsMemoLambda : (NoriaContext) -> MonospacedFontMetrics {

  override fun invoke(context: NoriaContext): MonospacedFontMetrics {
    Runtime.enterScope(context, 10)
    val metrics = context.paragraphMonospacedEditorFontMetrics()
    Runtime.exitScope(context)
    return metrics
  }
}
