/*
 * Builds a compact button style from the theme's default buttonStyle. Only the padding, minimum
 * sizes and the default and hover colors change.
 */
package fleet.frontend.run.impl

import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.graphics.alphaComposition
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext

internal object GotoRunCustomButtonStyle : (NoriaContext) -> ButtonStyle {
  override fun invoke(memoContext: NoriaContext): ButtonStyle = with(memoContext) {
    // Vertical padding becomes 0, horizontal padding 4 dp, minimum height 20 dp and minimum width
    // 0. The default fill is the tool background. The hover color is the hovered secondary-button
    // color passed through alphaComposition with the tool background.
    buttonStyle().let {
      it.copy(
        decorations = it.decorations.copy(
          verticalPadding = 0.dp,
          minHeight = 20.dp,
          horizontalPadding = 4.dp,
          minWidth = 0.dp,
        ),
        colors = it.colors.copy(
          default = theme[ThemeKeys.toolBackground],
          hover = theme[ThemeKeys.secondaryButtonBackgroundHovered].alphaComposition(theme[ThemeKeys.toolBackground]),
        ),
      )
    }
  }
}
