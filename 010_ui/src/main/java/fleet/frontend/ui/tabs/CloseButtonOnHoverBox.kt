/*
 * Lays out a tab header inside a constraints-aware box: first a slot that cross-fades between the
 * close button and the tab icon, then either a fixed gap or the title produced by builder. Whether
 * the tab is collapsed is decided from the box's maximum width on each composition. A collapsed
 * tab drops both the icon and the title, leaving the close button slot and a few dp of spacing.
 * The instance itself is the composable content lambda, and all inputs are fixed when it is
 * constructed.
 */
package fleet.frontend.ui.tabs

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.theme.density
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy

import noria.NoriaContext
import noria.ui.withModifier

/**
 * Implements the composable function type directly, so an instance can be passed wherever a
 * BoxWithConstraints content lambda is expected.
 */
internal class CloseButtonOnHoverBox(
    private val iconRenderer: (NoriaContext.() -> Unit)?,
    private val state: ViewHeaderState,
    private val closingPolicy: ViewClosingPolicy,
    private val isTabActive: Boolean,
    private val style: ViewHeaderStyle,
    private val rightPad: Dp,
    private val builder: NoriaContext.(ViewHeaderStyle, ViewHeaderState) -> Unit,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override operator fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            // constraints.maxWidth is in pixels, so it is converted to dp with the current density
            // before the comparison; for example, 60 px at density 2 gives 30 dp.
            val density = density
            // The tab counts as collapsed when it has no more room than the minimal tab width
            val isTabCollapsed = with(density) { constraints.maxWidth.toDp() } <= tabMinWidth
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The Crossfade content lambda may outlive the composition that created it while a
                // fade runs, so it reads the icon renderer through this state to get the latest
                // value.
                val renderer = rememberUpdatedState(iconRenderer)
                // && binds tighter than ||, so alwaysShowCloseButton shows the close button even
                // when the tab is not hovered or not active.
                val showCloseButton = state.alwaysShowCloseButton || state.hovered && state.active
                // The fade and the slot's size change use the same 100 ms tween with a 30 ms
                // delay, so the width changes in step with the swap.
                Crossfade(
                    showCloseButton,
                    Modifier.animateContentSize(tween(100, 30, LinearEasing)),
                    tween(100, 30, LinearEasing),
                ) { isCloseButton ->
                    if (isCloseButton) {
                        closeButtonWithTooltip(closingPolicy, isTabActive, style)
                    } else if (!isTabCollapsed) {
                        renderer.value?.invoke(this)
                    }
                }
                Spacer(Modifier.width(4.dp))
                if (isTabCollapsed) {
                    Spacer(Modifier.width(12.dp))
                } else {
                    // Padding comes before widthIn in the chain, so the 200 dp cap applies to the
                    // title inside the rightPad end padding.
                    val titleModifier = Modifier.tabRequiredWidth().padding(0.dp, 0.dp, rightPad, 0.dp).widthIn(max = 200.dp)
                    withModifier(titleModifier) {
                        builder(style, state)
                    }
                }
            }
        }
    }

}
