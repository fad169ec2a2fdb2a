/*
 * Gives a places interline a proposed size: its stored line ratio times the line height, as dp,
 * with no width set.
 */
package fleet.frontend.ui.places

import andel.lines.LineBasedHeight

import androidx.compose.ui.unit.dp

import fleet.compose.theme.layout.ProposedSize
import fleet.frontend.places.PlaceCollectionInterlineEntity

import noria.ReadScope

internal class InterlineProposedSize(
  private val interlineEntity: PlaceCollectionInterlineEntity,
  private val lineHeight: Float,
) : (ReadScope) -> ProposedSize {
  override fun invoke(scope: ReadScope): ProposedSize {
    return ProposedSize(
      height = with(LineBasedHeight) {
        // Three lines at a line height of 20 give 60 dp.
        interlineEntity.lineBasedHeight.toRatio() * lineHeight
      }.dp
    )
  }
}
