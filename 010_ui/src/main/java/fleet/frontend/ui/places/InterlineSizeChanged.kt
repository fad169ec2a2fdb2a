/*
 * Handles a drag of a places interline to a new size. The new height becomes a line ratio: rounded
 * to whole lines, it goes into the single shared height record, which is created if missing.
 * Unrounded, it becomes the interline's own height. When the editor has a layout and the interline
 * is in its markup, the interval is taken out and put back around the height change, with heights
 * recomputed after each step so the lines cache follows.
 */
package fleet.frontend.ui.places

import andel.intervals.Interval
import andel.lines.LineBasedHeight
import andel.lines.updateHeights

import com.jetbrains.rhizomedb.ChangeScope
import kotlin.math.roundToLong

import fleet.compose.theme.layout.ProposedSize
import fleet.frontend.document.invalidatedHeightOffsets
import fleet.frontend.editor.allInterlines
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.frontend.editor.layout
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.frontend.places.PlaceCollectionInterlineHeightEntity

internal class InterlineSizeChanged(
  private val lineHeight: Float,
  private val interlineEntity: PlaceCollectionInterlineEntity,
  private val interline: EntityBasedInterline,
) : (ChangeScope, ProposedSize) -> Unit {
  override fun invoke(changeScope: ChangeScope, newSize: ProposedSize) {
    // The height divided by the line height: 90 at a line height of 20 gives 4.5 lines. The size
    // must carry a height, or this throws.
    val lineBasedHeight = with(LineBasedHeight) { (newSize.height!!.value / lineHeight).fromRatio() }
    // The remembered height is kept in whole lines.
    val lines = lineBasedHeight.toRatio().roundToLong()
    // The 4.5 lines are stored here as 5, while the interline itself keeps 4.5.
    PlaceCollectionInterlineHeightEntity.singleOrNull()?.let { it.lineBasedHeight = lines }
      ?: with(changeScope) { PlaceCollectionInterlineHeightEntity.new { it[PlaceCollectionInterlineHeightEntity.LineBasedHeightAttr] = lines } }
    val editorLayout = interlineEntity.editor.layout
    if (editorLayout != null) {
      val interline = editorLayout
        .editorMarkup
        .interlines
        .findById(idx = interlineEntity.interlineId)
        ?.let { listOf(it) }
      // If the interline is gone from the markup, only the remembered height has changed.
      if (interline == null) {
        return
      }
      val invalidatedOffsets = invalidatedHeightOffsets(interline)
      // Folds are taken over the span from the first to the last invalidated offset and are used
      // by both height updates.
      val folds = editorLayout
        .editorMarkup
        .folds
        .query(invalidatedOffsets.first().toLong(), invalidatedOffsets.last().toLong())
      // Re-insert the interline so the lines cache picks up its new height
      editorLayout.removeInterline(interlineId = interlineEntity.interlineId, temporary = false)
      updateHeights(
        patch = editorLayout.linesCache,
        interlines = interlineEntity.editor.allInterlines,
        folds = folds,
        invalidatedOffsets = invalidatedOffsets,
      )
      // This is set between removal and re-adding, so the re-added interval is measured at the new
      // height.
      interlineEntity.lineBasedHeight = lineBasedHeight
      // The interval keeps its old range but carries this handler's interline as its data.
      editorLayout.addInterlines(interlines = listOf(
        Interval(
          id = interlineEntity.interlineId,
          from = interline.single().from,
          to = interline.single().to,
          temporary = false,
          stuckToRight = false,
          data = this.interline,
        )
      ))
      // The earlier update saw the layout without the interline; this one counts it again at its
      // new height.
      updateHeights(
        patch = editorLayout.linesCache,
        interlines = interlineEntity.editor.allInterlines,
        folds = folds,
        invalidatedOffsets = invalidatedOffsets,
      )
    }
  }
}
