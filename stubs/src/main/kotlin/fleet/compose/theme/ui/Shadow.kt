// Stand-in for the host's shadows of popups.
package fleet.compose.theme.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ShadowSize {
  val small: Dp = 2.dp
  val medium: Dp = 6.dp
  val large: Dp = 12.dp
}

fun Modifier.largeShadow(shape: Shape = RectangleShape): Modifier = shadow(ShadowSize.large, shape)
