// Stand-in for the host's component modifiers: tooltips, clicks, menus, faded edges.
package fleet.compose.theme.components.modifiers

import androidx.compose.foundation.clickable as composeClickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

fun Modifier.tooltip(text: String?, delayMillis: Long? = null): Modifier = this

fun Modifier.clickable(onClick: () -> Unit): Modifier = composeClickable(onClick = onClick)

fun Modifier.menu(items: () -> List<Any?> = { emptyList() }): Modifier = this

fun Modifier.fadeVerticalEdges(height: Dp, state: Any?): Modifier = this
