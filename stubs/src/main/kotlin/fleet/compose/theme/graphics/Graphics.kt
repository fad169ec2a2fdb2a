// Stand-in for the host's color helpers of the theme layer: alpha and composition.
package fleet.compose.theme.graphics

import androidx.compose.ui.graphics.Color

fun Color.applyAlpha(alpha: Float): Color = copy(alpha = this.alpha * alpha)

fun alphaComposition(base: Color, over: Color): Color = over.copy(alpha = 1f)
