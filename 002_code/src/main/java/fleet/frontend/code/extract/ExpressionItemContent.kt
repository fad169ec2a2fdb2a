/*
 * Draws one entry of the expression chooser: it splits the editor's current document text into
 * lines and hands them, along with the item's target range and the cell colors, to
 * renderExpression.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.Composable
import andel.text.isNotEmpty

import androidx.compose.foundation.layout.NoriaRowScope

import fleet.api.SymbolLocation
import fleet.compose.theme.components.ItemCellColors

private class ExpressionItemContent(
  private val expressionChooserEntity: ExpressionChooserPopupEntity,
  private val item: SymbolLocation,
) : @Composable (NoriaRowScope, ItemCellColors) -> Unit {
  @Composable override fun invoke(defaultListCell: NoriaRowScope, colors: ItemCellColors): Unit = defaultListCell.run {
    val sourceLines = expressionChooserEntity.editor.document.text.lines()
    val expressionRange = item.targetRange
    // An empty target range renders nothing and leaves the cell blank.
    if (expressionRange.isNotEmpty()) {
      renderExpression(
        sourceLines,
        expressionRange,
        colors
      )
    }
  }
}
