package fleet.frontend.ui.editor

import andel.lines.Fold
import andel.lines.Inlay

import androidx.compose.ui.unit.Density

import noria.ui.util.MeasureCache

/** The width of an inlay as [measureCache] measures its rendering, in dp. */
internal class EditorDataInlayMeasurer(private val density: Density, private val measureCache: MeasureCache) : (Inlay) -> Float {
  override fun invoke(inlay: Inlay): Float = with(density) { measureCache.measureItem(inlay).width.toDp().value }
}

/** The width of a fold's placeholder as [measureCache] measures its rendering, in dp. */
internal class EditorDataFoldsMeasurer(private val density: Density, private val measureCache: MeasureCache) : (Fold) -> Float {
  override fun invoke(fold: Fold): Float = with(density) { measureCache.measureItem(fold).width.toDp().value }
}
