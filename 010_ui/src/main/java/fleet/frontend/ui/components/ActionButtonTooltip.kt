/*
 * Renders an action's button from its presentation, with optional overrides for label and icon,
 * and sends clicks to ActionButtonClickHandler. The FocusRequester lets focus be requested on the
 * button, analytics are tagged with the trigger, and the enabled state comes straight from the
 * presentation.
 */
package fleet.frontend.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Analytics
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonStyle
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.ActionPresentation
import noria.model.ThemeKey
import noria.model.Trigger
import noria.ui.events.HandlerScope

internal class ActionButtonTooltip(
                private val overrideText: String?,
                private val presentation: ActionPresentation,
                private val displayIcon: Boolean,
                private val overrideIconKey: ThemeKey<String>?,
                private val retainingFocusRequester: FocusRequester,
                private val trigger: Trigger,
                private val style: ButtonStyle,
                private val anchorActionContextCollector: ActionContextCollector?) : Function1<NoriaContext, Unit> {
  override fun invoke(p1: NoriaContext) {
    // enterScope and exitScope must stay paired around the Button call.
    Runtime.enterScope(p1, 51)
    // overrideText, when non-null, replaces the presentation's name.
    Button(p1, text = overrideText ?: presentation.name, icon = if (displayIcon) {
            // When displayIcon is false, no icon appears even if overrideIconKey is set; otherwise
            // the override wins over the presentation's icon.
            overrideIconKey ?: presentation.icon
          }
          else {
            null
          }, modifier = Modifier.focusRequester(retainingFocusRequester), enabled = presentation.enabled, style = style, analytics = Analytics.Metadata(Analytics.ComponentType.Button, trigger = trigger),
          onClick = Runtime.closure(arrayOf<Any?>(anchorActionContextCollector, trigger),
            ActionButtonClickHandler(anchorActionContextCollector, trigger)) as (HandlerScope) -> Unit)
    Runtime.exitScope(p1)
  }
}
