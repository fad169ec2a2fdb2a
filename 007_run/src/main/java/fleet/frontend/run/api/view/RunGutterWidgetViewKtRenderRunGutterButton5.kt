/*
 * Renders a run button in the editor gutter as an icon. It keeps one interaction source across
 * renders and derives the hover state from it. Hover combined with the Alt/Option key chooses
 * between run and debug, and that one flag picks the tooltip text, the tooltip's action id and the
 * icon. Clicks go to RunGutterWidgetViewKtRenderRunGutterButton51, wrapped by Runtime.closure and
 * built from the four values this class holds.
 */
package fleet.frontend.run.api.view

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import fleet.common.run.api.RunConfigEntity
import fleet.compose.theme.LocalKeyboardModifiers
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.components.modifiers.tooltip
import fleet.frontend.editor.components.RunGutterPresentation
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.plugins.PluginScope
import kotlin.jvm.internal.Lambda
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.model.ActionId
import noria.model.ThemeKey
import noria.remember
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.extensions.ALT_OPTION

internal class RunGutterWidgetViewKtRenderRunGutterButton5(
  private val presentation: RunGutterPresentation,
  private val pluginScope: PluginScope,
  private val uiPopupElementsState: StateCell<UiPopupElements?>,
  private val runConfigEntityDelegate: MutableState<RunConfigEntity?>,
) : Lambda<Unit>(1), (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    Runtime.enterScope(p1, 36)
    // Keying remember on Unit returns the same MutableInteractionSource on every render, so hover
    // tracking is not reset between renders.
    val source = p1.remember(Unit) { MutableInteractionSource() }
    Runtime.exitScope(p1)
    val hoverInteractionSource: MutableInteractionSource = source
    // This source is also passed to hoverable below, so hovered is true only while the pointer is
    // over this icon.
    val hovered by noriaCollectIsHoveredAsState(hoverInteractionSource, p1)
    // Holding Alt/Option while hovering switches the gutter action from run to debug.
    val userIsHoveringWhileHoldingAltOption: Boolean =
      p1.getCurrent(LocalKeyboardModifiers).value.has(ModifierKey.ALT_OPTION) && hovered
    // For example, Alt held and hovered gives DebugInContext, while Alt held with the pointer
    // elsewhere still gives RunInContext.
    val trigger: ActionId = if (userIsHoveringWhileHoldingAltOption) DebugActionIds.DebugInContext.id else RunActionId.RunInContext.id
    val modifier: Modifier = Modifier.tooltip(presentation.tooltipProducer(userIsHoveringWhileHoldingAltOption), trigger)
      .pointerHoverIcon(icon = PointerIcon.Hand)
      .hoverable(interactionSource = hoverInteractionSource)
      .clickable(
        Runtime.closure(arrayOf(presentation, pluginScope, uiPopupElementsState), RunGutterWidgetViewKtRenderRunGutterButton51(presentation, pluginScope, uiPopupElementsState, runConfigEntityDelegate))
      )
    // The icon key comes from the same flag as the tooltip, so icon and tooltip switch to debug
    // together.
    val key: ThemeKey<String> = presentation.iconProducer(userIsHoveringWhileHoldingAltOption)
    // Each enterScope here is matched by an exitScope around a single call, and the pairs should
    // stay balanced.
    Runtime.enterScope(p1, 37)
    Icon(p1, key, modifier = modifier)
    Runtime.exitScope(p1)
  }
}
