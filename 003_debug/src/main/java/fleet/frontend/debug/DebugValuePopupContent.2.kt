package fleet.frontend.debug

import fleet.common.debug.DebugEntity
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugVariableAction
import noria.NoriaContext
import noria.StateCell
import noria.ui.text.Link

/**
 * Draws the action's link text. It hands the shared popupIsShown cell to the click handler so a
 * click can open the popup.
 */
internal class DebugValuePopupContent(
  private val action: DebugVariableAction.RunDebugVariableAction,
  private val popupIsShown: StateCell<Boolean>,
  private val pluginScope: PluginScope,
  private val entity: DebugEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(popupContext: NoriaContext) {
    popupContext.Link(
      text = action.linkText,
      onClick = DebugValueLinkClickHandler(action, popupIsShown, pluginScope, entity),
    )
  }
}
