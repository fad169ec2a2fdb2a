// Stand-in for the host's FleetTheme: the theme's text styles and colours as plain Compose values.
package fleet.compose.theme

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object FleetTheme {
  /** The theme's text styles. */
  object TextStyle {
    val Subheader: androidx.compose.ui.text.TextStyle = androidx.compose.ui.text.TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val Small: androidx.compose.ui.text.TextStyle = androidx.compose.ui.text.TextStyle(fontSize = 11.sp)
  }

  /** The theme's colours. */
  class Colors(val textSecondary: Color)

  val colors: State<Colors> = mutableStateOf(Colors(textSecondary = Color(0xff868a91)))
}
