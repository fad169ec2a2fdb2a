/*
 * Draws the ghost button and sends clicks to ActionGhostButtonClickHandler, using the same
 * transform, anchor collector and trigger. A text label appears only when no icon can be resolved,
 * and the button is enabled only when both the caller's flag and the presentation allow it.
 */
package fleet.frontend.ui.components

import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Analytics
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonStyle
import noria.ClosureContext
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.ThemeKey
import noria.model.Trigger
import noria.ui.events.HandlerScope

internal class ActionGhostButtonTooltip(
                private val overrideIconKey: ThemeKey<String>?,
                private val presentation: ActionPresentation?,
                private val overrideTooltipText: String?,
                private val style: ButtonStyle,
                private val enabled: Boolean,
                private val trigger: Trigger,
                private val transformActionContext: Function2<ClosureContext, ActionContext, ActionContext>,
                private val anchorActionContextCollector: ActionContextCollector?) : Function1<NoriaContext, Unit> {
  override fun invoke(p1: NoriaContext) {
    Runtime.enterScope(p1, 61)
    // Example: with no override icon and a presentation icon present, text is null and the button
    // shows only the icon; with neither icon, the text is overrideTooltipText or else the
    // presentation's name.
    Button(p1, text = if (overrideIconKey == null && presentation?.icon == null) {
            overrideTooltipText ?: presentation?.name
          }
          else {
            // With a null presentation, presentation?.enabled == true is false, so the button is
            // disabled even when enabled is true.
            null
          }, icon = overrideIconKey ?: presentation?.icon, style = style, enabled = enabled && presentation?.enabled == true, analytics = Analytics.Metadata(Analytics.ComponentType.Button, trigger = trigger),
          onClick = Runtime.closure(arrayOf<Any?>(transformActionContext, anchorActionContextCollector, trigger),
            ActionGhostButtonClickHandler(transformActionContext, anchorActionContextCollector, trigger)) as (HandlerScope) -> Unit)
    Runtime.exitScope(p1)
  }
}
