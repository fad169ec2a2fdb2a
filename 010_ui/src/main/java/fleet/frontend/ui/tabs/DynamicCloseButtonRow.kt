/*
 * Lays out a tab header row: a 10 dp leading gap, an optional icon, the title built by builder
 * capped at 200 dp, and then a fixed-width slot where the close button fades in while the tab is
 * hovered. The slot keeps its width whether or not the button is visible, so hovering does not
 * move the title. The instance is used directly as a RowScope composable lambda.
 */
package fleet.frontend.ui.tabs

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.defaultIconSize
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy

import noria.NoriaContext
import noria.ui.withModifier

internal class DynamicCloseButtonRow(
    private val iconRenderer: (NoriaContext.() -> Unit)?,
    private val builder: NoriaContext.(ViewHeaderStyle, ViewHeaderState) -> Unit,
    private val style: ViewHeaderStyle,
    private val state: ViewHeaderState,
    private val outerEndPadding: Dp,
    private val closingPolicy: ViewClosingPolicy,
) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(row: RowScope) {
        with(row) {
            Spacer(Modifier.width(10.dp))
            // The icon and its 4 dp gap are added together, so a missing icon leaves only the
            // leading gap.
            if (iconRenderer != null) {
                iconRenderer(row)
                Spacer(Modifier.width(4.dp))
            }
            withModifier(Modifier.tabRequiredWidth().widthIn(max = 200.dp)) {
                builder(style, state)
            }
            // The slot is the icon width minus outerEndPadding; an icon 16 dp wide with 4 dp of
            // padding would give a 12 dp slot.
            val closeButtonWidth = defaultIconSize.width
            // The slot for the close button is narrowed by the outer end padding
            Box(Modifier.width(closeButtonWidth - outerEndPadding)) {
                // Only the hovered state controls visibility here, and when the tab is not hovered
                // the Crossfade draws nothing inside the fixed-width Box.
                Crossfade(state.hovered, animationSpec = tween(100, 30, LinearEasing)) { isCloseButton ->
                    if (isCloseButton) {
                        row.closeButtonWithTooltip(closingPolicy, style)
                    }
                }
            }
        }
    }

}
