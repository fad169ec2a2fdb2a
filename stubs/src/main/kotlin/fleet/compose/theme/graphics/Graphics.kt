// Stand-in for the host's color helpers of the theme layer: alpha and composition.
package fleet.compose.theme.graphics

import androidx.compose.ui.graphics.Color

fun Color.applyAlpha(alpha: Float): Color = copy(alpha = this.alpha * alpha)

fun alphaComposition(base: Color, over: Color): Color = over.copy(alpha = 1f)

/** This colour laid over [base] with its alpha: the opaque colour that shows. */
@JvmName("alphaCompositionOver")
fun Color.alphaComposition(base: Color): Color = Color(
  red = red * alpha + base.red * (1 - alpha),
  green = green * alpha + base.green * (1 - alpha),
  blue = blue * alpha + base.blue * (1 - alpha),
)
