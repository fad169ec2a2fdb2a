package fleet.frontend.ui.tabs

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect

/**
 * [rect], in pixels, in dp at this density. (The drop handlers of the tab row call it in this form, which Compose's
 * Density does not have.)
 */
internal fun Density.toDpRect(rect: Rect): DpRect = DpRect(rect.left.toDp(), rect.top.toDp(), rect.right.toDp(), rect.bottom.toDp())
