/*
 * Builds a ghost button style for notifications whose leading icon is tinted with the theme color
 * chosen by the color kind, dimmed by default, with a 2 dp icon padding.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.ghostButtonStyle

import noria.NoriaContext

@Composable
fun NoriaContext.notificationGhostButtonStyle(
  baseStyle: ButtonStyle = ghostButtonStyle(this),
  colorKind: ColorKind = ColorKind.Soft,
) : ButtonStyle {
  val color: Color = theme[colorKind.colorKey]
  return baseStyle.copy(
    decorations = baseStyle.decorations.copy(
      leadingIconPadding = 2.dp,
      leadingIconDecoration = mapOf("icon" to color)
    )
  )
}
