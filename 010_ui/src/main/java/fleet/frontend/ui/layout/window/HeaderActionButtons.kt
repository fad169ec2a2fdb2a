package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.TinyGhostButton
import fleet.compose.theme.components.withTooltip
import fleet.frontend.actions.collectActions
import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.model.ThemeKey
import noria.model.Trigger
import noria.model.performAction
import noria.model.CommonDataKeys
import noria.ui.core.Initiator

/**
 * A button of the window header for the first action that [trigger] has here: its icon is [icon] (else the action's),
 * its tooltip [tooltipText] (else the action's name), and a click performs the trigger. Nothing is drawn when the
 * trigger has no action here.
 */
internal fun NoriaContext.headerActionIconButton(trigger: Trigger, icon: ThemeKey<String>? = null, tooltipText: String? = null) {
  // A mouse control: its actions see the click as their initiator (the panel toggles require one).
  val actionContext = actionContext.put(CommonDataKeys.initiator, Initiator.MouseEvent)
  val presentation = collectActions(actionContext, trigger).firstOrNull()?.second ?: return
  withTooltip(tooltipText ?: presentation.name) {
    TinyGhostButton(icon = icon ?: presentation.icon, enabled = presentation.enabled, onClick = {
      performAction(actionContext, trigger)
      Unit
    })
  }
}

/** [headerActionIconButton] under the name that the panel buttons of the main toolbar call it by. */
internal fun NoriaContext.HeaderActionIconButtonNew(trigger: Trigger, icon: ThemeKey<String>? = null, tooltipText: String? = null) =
  headerActionIconButton(trigger, icon, tooltipText)

/**
 * The panel buttons of the header (left, bottom and right panel toggles) in a row; the toolbar draws its Tools button
 * after them, past a separator ([ToolbarLayoutLeft]).
 */
internal fun NoriaContext.panelAndToolButtons() =
  androidx.compose.foundation.layout.Row(this, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, content = PanelButtonsRow)

/** The chevron of a dropdown button: pointing down, or up while its popup shows ([popupShown]). */
internal fun NoriaContext.chevron(popupShown: Boolean) {
  Icon(key = IconKeys.chevronDown, rotation = if (popupShown) 180f else 0f)
}
