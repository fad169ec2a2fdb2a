package fleet.frontend.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.components.withTooltip
import fleet.frontend.actions.collectActions
import noria.NoriaContext
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.triggerToShortcut

/**
 * A button for the first action that [trigger] has where this renders (or in the context [actionContextCollector]
 * collects), named by [text] or by the action; clicking it performs the trigger. Its shortcut shows in its tooltip, or on
 * the button itself when [shortcutHintPosition] is Inline. Nothing is drawn when the trigger has no action here.
 * Without [actionContextCollector] the context is the focus data of the elements around the button (its anchor's), once
 * the anchor is placed.
 * Callers name the trigger `action` and the position `hintPosition` too.
 */
fun NoriaContext.actionButton(
  trigger: Trigger? = null,
  text: String? = null,
  shortcutHintPosition: ShortcutHintPosition = ShortcutHintPosition.Tooltip,
  actionContextCollector: ActionContextCollector? = null,
  buttonStyle: ButtonStyle = buttonStyle(),
  action: Trigger? = null,
  hintPosition: ShortcutHintPosition? = null,
) {
  val actionTrigger = trigger ?: action ?: return
  if (actionContextCollector == null) return compose {
    val anchor = remember { ActionContextCollector() }
    var placed by remember { mutableStateOf(false) }
    androidx.compose.foundation.layout.Box(Modifier.actionContextCollector(anchor).onPlaced { placed = true }) {
      if (placed) WithNoriaContext { actionButton(actionTrigger, text, shortcutHintPosition, anchor, buttonStyle, hintPosition = hintPosition) }
    }
  }
  val context = actionContextCollector.collectActionContext()
  val presentation = collectActions(context, actionTrigger).firstOrNull()?.second ?: return
  val label = text ?: presentation.name
  val shortcut = triggerToShortcut(actionTrigger).takeIf { it.isNotEmpty() }
  // The context is collected again on click, so the action sees the state of that moment.
  val click = { performAction(actionContextCollector.collectActionContext(), actionTrigger); Unit }
  when (hintPosition ?: shortcutHintPosition) {
    ShortcutHintPosition.Inline ->
      Button(text = listOfNotNull(label, shortcut).joinToString("  "), style = buttonStyle, enabled = presentation.enabled,
             icon = presentation.icon, onClick = click)
    ShortcutHintPosition.Tooltip ->
      withTooltip(listOfNotNull(presentation.name, shortcut).joinToString("  ")) {
        Button(text = label, style = buttonStyle, enabled = presentation.enabled, icon = presentation.icon, onClick = click)
      }
  }
}
