/*
 * Draws a vertical divider inside a row: a box 1 dp wide that fills the available height and is
 * painted with the theme's popupBorder colour.
 */
package fleet.frontend.code.inlineCompletion

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

internal object SegmentSeparatorContent : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(row: RowScope) {
        with(row) {
            // Reading theme[ThemeKeys.popupBorder] during composition makes the divider take its
            // colour from the current theme, matching the popup's border.
            Box(Modifier.width(1.dp).fillMaxHeight().background(theme[ThemeKeys.popupBorder]))
        }
    }
}
