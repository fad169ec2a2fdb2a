package fleet.frontend.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.ghostButtonStyle
import noria.ClosureContext
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.Trigger
import noria.ui.withModifier

/**
 * A ghost button for the first action that [trigger] has where this renders (or in the context that
 * [anchorActionContextCollector] collects): drawn with [icon] (else the action's icon, else its name) and [tooltipText]
 * (else the action's name) in [style]; enabled when [enabled] and the action is; a press performs the trigger. Nothing
 * but an empty box is drawn while the actions are not known yet ([ActionGhostButtonContent]).
 */
internal fun NoriaContext.ActionLargeGhostButton(
  trigger: Trigger,
  icon: ThemeKey<String>? = null,
  tooltipText: String? = null,
  enabled: Boolean = true,
  anchorActionContextCollector: ActionContextCollector? = null,
  modifier: Modifier = Modifier,
  style: ButtonStyle = ghostButtonStyle(),
  actionContextCollector: ActionContextCollector? = null,
  transformActionContext: (ClosureContext, ActionContext) -> ActionContext = ActionLargeGhostButtonIdentity,
) = withModifier(modifier) {
  ActionGhostButtonContent(anchorActionContextCollector, actionContextCollector, tooltipText, trigger, icon, style, enabled,
                           transformActionContext)(this)
}

/** [ActionLargeGhostButton] in a Box's scope that is a rendering context (a box drawn from one). */
internal fun BoxScope.ActionLargeGhostButton(
  trigger: Trigger,
  icon: ThemeKey<String>? = null,
  tooltipText: String? = null,
  enabled: Boolean = true,
  anchorActionContextCollector: ActionContextCollector? = null,
  modifier: Modifier = Modifier,
) = (this as NoriaContext).ActionLargeGhostButton(trigger, icon, tooltipText, enabled, anchorActionContextCollector, modifier)
