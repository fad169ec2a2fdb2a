/*
 * Rebuilds an editor's line layout when a width or character-width change alters soft wrapping.
 * resize asks the current soft-wrap builder whether wrapping changed. If it has not, it returns
 * true without doing any work. If it has, it makes inlay and fold measurers capped at one line
 * height and clones the builder for the new width. It then builds a fresh LinesCache from the
 * text, inlays, interlines and folds and commits it to the editor entity through change, whose
 * result it returns.
 */
package fleet.frontend.ui.editor

import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.text.Text

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import fleet.common.document.EditorEntity
import fleet.kernel.change
import fleet.util.cancellationToken

import kotlinx.coroutines.job

import kotlin.coroutines.coroutineContext

import noria.CapturedBindings
import noria.NoriaContext
import noria.ui.components.editor.LinesCacheResizer
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.util.MeasureCache

private class EditorDataLinesCacheResizer(
  private val linesCache: LinesCache,
  private val inlayRenderer: (NoriaContext, Inlay) -> Unit,
  private val foldRenderer: (NoriaContext, Fold) -> Unit,
  private val text: Text,
  private val inlays: IntervalsQuery<Long, Inlay>,
  private val interlines: IntervalsQuery<Long, Interline>,
  private val folds: Intervals<Long, Fold>,
  private val dbEditor: EditorEntity,
) : LinesCacheResizer {
  override suspend fun resize(
    width: Dp,
    density: Density,
    bindings: CapturedBindings,
    monospacedFontMetrics: MonospacedFontMetrics,
  ): Boolean {
    // The existing builder is only queried and cloned, never modified, so the current cache stays
    // intact until the update is committed.
    val oldSoftWrapBuilder = linesCache.softWrapBuilder
    return when (oldSoftWrapBuilder.wrappingChanged(width, monospacedFontMetrics.charWidth)) {
      true -> with(density) {
        val inlayMeasurer = EditorDataInlayMeasurer(
          density = density,
          measureCache = MeasureCache(
            rendererFn = inlayRenderer,
            // when measuring inlays, give them the height of a line as a max constraint
            rootConstraints = Constraints(maxHeight = monospacedFontMetrics.effectiveLineHeight.roundToPx()),
            capturedBindings = bindings)
        )

        val foldsMeasurer = EditorDataFoldsMeasurer(
          density = density,
          measureCache = MeasureCache(
            rendererFn = foldRenderer,
            // when measuring folds, give them the height of a line as a max constraint
            rootConstraints = Constraints(maxHeight = monospacedFontMetrics.effectiveLineHeight.roundToPx()),
            capturedBindings = bindings)
        )

        val newBuilder = oldSoftWrapBuilder.clone(width, monospacedFontMetrics.charWidth)
        // The token comes from the job of the coroutine running resize, which ties the fromText
        // build to that coroutine's cancellation.
        val lineCache = coroutineContext.job.let(::cancellationToken).let { cancelToken ->
          LinesCache.fromText(text, inlays, interlines, inlayMeasurer, folds, foldsMeasurer, newBuilder, cancelToken)
        }

        // The update carries the same text, inlays, interlines and folds that the new cache was
        // built from, together with that cache.
        val update = Function4LinesUpdate(
          dbEditor,
          text,
          inlays,
          interlines,
          folds,
          lineCache,
        )
        change(update)
      }
      // wrapping is unchanged, nothing to rebuild
      false -> true
    }
  }
}
