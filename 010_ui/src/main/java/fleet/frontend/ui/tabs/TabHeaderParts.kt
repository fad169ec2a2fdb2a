package fleet.frontend.ui.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.theme.components.withTooltip
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy
import fleet.kernel.saga
import noria.NoriaContext
import noria.ui.WithNoriaContext

// The parts of a tab's header ([CloseButtonOnHoverBox]).

/** The narrowest a tab gets: a tab this narrow is collapsed to its icon (or close button). */
internal val tabMinWidth: Dp = 40.dp

/** The title of a tab takes the width its text requires. */
internal fun Modifier.tabRequiredWidth(): Modifier = width(IntrinsicSize.Max)

/** The density a tab header's box lays out in. */
internal val BoxWithConstraintsScope.density: Density
  @Composable get() = LocalDensity.current

/** Draws a part of a tab's header, given as a rendering function, in this row. */
@Composable
internal operator fun (NoriaContext.() -> Unit).invoke(row: RowScope) = WithNoriaContext { this@invoke(this) }

/** Draws a tab's title, given as a rendering function of the header's style and state, where no context is at hand. */
@Composable
internal operator fun (NoriaContext.(ViewHeaderStyle, ViewHeaderState) -> Unit).invoke(style: ViewHeaderStyle, state: ViewHeaderState) =
  WithNoriaContext { this@invoke(this, style, state) }

/**
 * The close button of a tab, with its tooltip: closes the tab's view as its [closingPolicy] closes it, when the policy
 * lets the button close it. Drawn in the colour of the header's title ([style]).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun closeButtonWithTooltip(closingPolicy: ViewClosingPolicy, isTabActive: Boolean, style: ViewHeaderStyle) {
  val pluginScope = LocalPluginScope.current
  withTooltip("Close") {
    BasicText("×", Modifier.clickable(enabled = closingPolicy.allowClosingByButton) { pluginScope.saga { closingPolicy.onClose() } },
              style = TextStyle(color = style.text, fontSize = 14.sp))
  }
}

/** The close button of a tab drawn in its header's row ([DynamicCloseButtonRow]). */
@Composable
internal fun RowScope.closeButtonWithTooltip(closingPolicy: ViewClosingPolicy, style: ViewHeaderStyle) =
  closeButtonWithTooltip(closingPolicy, isTabActive = false, style = style)
