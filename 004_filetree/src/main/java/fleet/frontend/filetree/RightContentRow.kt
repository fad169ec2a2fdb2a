/*
 * Draws a row's trailing extras inside the given RowScope, showing each RightContentData in list
 * order as an icon or a text label. Colours come from theme keys looked up during composition.
 * Each item gets its own tooltip.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.theme

private class RightContentRow(private val rightContentDataList: List<RightContentData>) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(row: RowScope) = with(row) {
    for (rightContentData in rightContentDataList) {
      when (rightContentData) {
        is RightContentData.Icon -> {
          // A missing colorKey passes null colors, so the icon keeps its default colouring.
          val colors = if (rightContentData.colorKey != null) {
            mapOf(
              "icon" to theme.get(rightContentData.colorKey)
            )
          }
          else {
            null
          }
          Icon(
            iconKey = rightContentData.iconKey,
            modifier = Modifier.tooltip(rightContentData.tooltip),
            colors = colors
          )
        }

        is RightContentData.Text -> {
          UiText(
            value = rightContentData.value,
            color = theme.get(
              rightContentData.colorKey),
            modifier = Modifier
              .padding(
                // only the first item gets a leading gap
                start = if (rightContentDataList.first() == rightContentData) {
                  8.dp
                }
                else {
                  0.dp
                }
              )
              .tooltip(rightContentData.tooltip)
          )
        }
      }
    }
    // with returns the last expression of its block, and the for loop is a statement, so this Unit
    // becomes invoke's result.
    Unit
  }
}
