package fleet.frontend.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.frontend.navigation.ViewClosingPolicy
import noria.NoriaContext
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.tabStateColors
import noria.ui.withModifier

/** How a tab header draws its title: the text color, and italic for a preview tab. */
data class ViewHeaderStyle(
  val text: Color,
  val italic: Boolean,
  val bold: Boolean,
)

/**
 * A tab header: the tab's icon, then its title drawn by [textRenderer] in the header's style, at most 200 dp wide. A
 * preview tab's title is italic.
 */
@Composable
fun NoriaContext.tabHeader(
  state: ViewHeaderState,
  icon: (@Composable NoriaContext.() -> Unit)?,
  closingPolicy: ViewClosingPolicy,
  isPreview: Boolean,
  textRenderer: @Composable NoriaContext.(ViewHeaderStyle, ViewHeaderState) -> Unit,
) {
  // The active tab's title is bold, on the active tab's background.
  val style = ViewHeaderStyle(text = theme[ThemeKeys.textPrimary], italic = isPreview, bold = state.active)
  val interactions = remember { MutableInteractionSource() }
  val hovered by interactions.collectIsHoveredAsState()
  Row(Modifier.hoverable(interactions).tabCell(state.active), verticalAlignment = Alignment.CenterVertically) {
    // The close button takes the icon's place while the active tab is hovered (as CloseButtonOnHoverBox has it).
    if (state.alwaysShowCloseButton || (hovered || state.hovered) && state.active) {
      closeButtonWithTooltip(closingPolicy, state.active, style)
      Spacer(Modifier.width(4.dp))
    }
    else if (icon != null) {
      icon()
      Spacer(Modifier.width(4.dp))
    }
    // The title is capped at 200.dp.
    this@tabHeader.withModifier(Modifier.widthIn(max = 200.dp)) { textRenderer(style, state) }
  }
}

/**
 * The form a view's own header renderer calls with the header's [ViewHeaderState] in scope: [icon], then [content]
 * (which draws the title, e.g. an input); the tab is outlined in [borderColor] when one is given.
 */
context(state: ViewHeaderState)
@Composable
fun NoriaContext.tabHeader(
  icon: (@Composable NoriaContext.() -> Unit)?,
  tooltipText: String?,
  closingPolicy: ViewClosingPolicy,
  borderColor: Color? = null,
  content: @Composable NoriaContext.() -> Unit,
) {
  val outline = if (borderColor != null) Modifier.border(1.dp, borderColor) else Modifier
  Row(outline.tabCell(state.active), verticalAlignment = Alignment.CenterVertically) {
    if (icon != null) {
      icon()
      Spacer(Modifier.width(4.dp))
    }
    content()
  }
}

/** A tab header's cell: room on its sides, on the background of its state (the active tab's stands out). */
private fun Modifier.tabCell(active: Boolean): Modifier =
  background(tabStateColors(if (active) TabState.Active else TabState.Inactive).background, RoundedCornerShape(4.dp)).padding(horizontal = 10.dp)

/** The tab whose content this context renders, as its action context names it. */
fun NoriaContext.getCurrentTabEntity(): TabEntity? = actionContext[FleetDataKeys.tabEntity]

/** [getCurrentTabEntity] in the property form that other callers use. */
val NoriaContext.currentTabEntity: TabEntity?
  @JvmName("currentTabEntity") get() = getCurrentTabEntity()
