/*
 * Renders a button for a trigger's first collected action, as a function object called with a
 * NoriaContext. The shortcutHintPosition picks the layout. Tooltip wraps ActionButtonTooltip in a
 * tooltip whose text defaults to the action name. Inline draws a Button showing the shortcut, and
 * clicking it performs the trigger's action. When the action list is null, only a placeholder
 * focus target bound to the retaining requester is drawn.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import fleet.compose.foundation.placeholderFocusTarget
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Analytics
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.withTooltip
import noria.NoriaContext
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.ThemeKey
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.triggerToShortcut

private class ActionButtonContent(
  private val actions: List<Pair<Action, ActionPresentation>>?,
  private val shortcutHintPosition: ShortcutHintPosition,
  private val overrideTooltipText: String?,
  private val trigger: Trigger,
  private val overrideText: String?,
  private val displayIcon: Boolean,
  private val overrideIconKey: ThemeKey<String>?,
  private val retainingFocusRequester: FocusRequester,
  private val style: ButtonStyle,
  private val anchorActionContextCollector: ActionContextCollector
): (NoriaContext) -> Unit {
  override fun invoke(withScope: NoriaContext) {
    if (actions != null) {
      // An empty list draws nothing; with several pairs only the first presentation is used and
      // the rest are ignored.
      val presentation = actions.firstOrNull()?.second ?: return
      // Any hint position other than Tooltip or Inline falls to the empty branch and renders
      // nothing.
      when (shortcutHintPosition) {
        ShortcutHintPosition.Tooltip ->
          withScope.withTooltip(overrideTooltipText ?: presentation.name, trigger) {
            ActionButtonTooltip(
              overrideText,
              presentation,
              displayIcon,
              overrideIconKey,
              retainingFocusRequester,
              trigger,
              style,
              anchorActionContextCollector
            )(this)
          }
        ShortcutHintPosition.Inline -> {
          val text = overrideText ?: presentation.name
          val shortcut = withScope.triggerToShortcut(trigger)
          // The icon is shown only when displayIcon is true, and then overrideIconKey wins over
          // the presentation's own icon.
          val iconKey = if (displayIcon) overrideIconKey ?: presentation.icon else null
          withScope.Button(
            text = text,
            style = style,
            icon = iconKey,
            shortcut = shortcut,
            enabled = presentation.enabled,
            metaData = Analytics.Metadata(Analytics.ComponentType.Button, trigger),
          ) {
            // The action context is collected inside the click handler, so it reflects the state
            // when clicked, not when drawn.
            performAction(anchorActionContextCollector.collectActionContext(), trigger)
          }
        }
        else -> {}
      }
    } else {
      // Without actions, keep a placeholder focus target bound to the retaining requester.
      withScope.Box(placeholderFocusTarget(Modifier) {
        retainingFocusRequester
      })
    }
  }
}
