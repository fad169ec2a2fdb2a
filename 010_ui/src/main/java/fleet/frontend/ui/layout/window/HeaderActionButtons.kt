package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.TinyGhostButton
import fleet.compose.theme.components.withTooltip
import fleet.frontend.actions.collectActions
import noria.NoriaContext
import noria.model.ThemeKey
import noria.model.Trigger
import noria.model.performAction

/**
 * A button of the window header for the first action that [trigger] has here: its icon is [icon] (else the action's),
 * its tooltip [tooltipText] (else the action's name), and a click performs the trigger. Nothing is drawn when the
 * trigger has no action here.
 */
internal fun NoriaContext.headerActionIconButton(trigger: Trigger, icon: ThemeKey<String>? = null, tooltipText: String? = null) {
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
