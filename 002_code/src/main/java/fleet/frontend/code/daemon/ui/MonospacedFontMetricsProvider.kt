/*
 * Chooses how to compute monospaced editor font metrics. It uses grid-aligned metrics when
 * alignSymbolsByGrid is set and paragraph-based metrics otherwise. EditorPreviewCell uses the
 * resulting line height to cap its preview height.
 */
package fleet.frontend.code.daemon.ui

import noria.NoriaContext
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.gridAlignedMonospacedEditorFontMetrics
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics

internal class MonospacedFontMetricsProvider(
  private val alignSymbolsByGrid: Boolean,
) : (NoriaContext) -> MonospacedFontMetrics {
  override fun invoke(context: NoriaContext): MonospacedFontMetrics = if (alignSymbolsByGrid) {
    context.gridAlignedMonospacedEditorFontMetrics()
  }
  else {
    context.paragraphMonospacedEditorFontMetrics()
  }
}
