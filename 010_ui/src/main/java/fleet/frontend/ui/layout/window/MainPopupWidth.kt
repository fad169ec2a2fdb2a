package fleet.frontend.ui.layout.window

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The width of the popups that open from the new main toolbar (control center and the like). */
val mainPopupWidth: Dp = 350.dp
