/*
 * Composes a ghost button for a trigger. Actions are collected under the anchor collector if one
 * is present, else under actionContextCollector. A non-null action list yields a tooltip that
 * wraps ActionGhostButtonTooltip, and a null list yields an empty Box. Only the first action's
 * presentation feeds the tooltip text and the button's label, icon and enabled state.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.withTooltip
import fleet.frontend.ui.db.withActionContext
import noria.ClosureContext
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.Trigger

internal class ActionGhostButtonContent(
                private val anchorActionContextCollector: ActionContextCollector?,
                private val actionContextCollector: ActionContextCollector?,
                private val overrideTooltipText: String?,
                private val trigger: Trigger,
                private val overrideIconKey: ThemeKey<String>?,
                private val style: ButtonStyle,
                private val enabled: Boolean,
                private val transformActionContext: Function2<ClosureContext, ActionContext, ActionContext>) : Function1<NoriaContext, Unit> {
  override fun invoke(p1: NoriaContext) {
    Runtime.enterScope(p1, 60)
    // The anchor collector takes precedence over actionContextCollector, and the same transform
    // and trigger are later used by the click handler.
    val actions = withActionContext(p1, anchorActionContextCollector ?: actionContextCollector, ActionGhostButtonActions(
              transformActionContext, p1, trigger))
    Runtime.exitScope(p1)

    // A null value takes the else branch, so an empty Box is rendered instead of a button.
    val actionList = actions.value
    if (actionList != null) {
      // An empty list gives a null presentation, so the tooltip text is just overrideTooltipText
      // and the inner button ends up disabled.
      val presentation = actionList.firstOrNull()?.second
      Runtime.enterScope(p1, 62)
      withTooltip(p1, text = overrideTooltipText ?: presentation?.name , openOnHover = trigger,
              content = Runtime.closure(arrayOf<Any?>(overrideIconKey, presentation, overrideTooltipText, style, enabled, trigger, transformActionContext, anchorActionContextCollector),
                ActionGhostButtonTooltip(overrideIconKey, presentation, overrideTooltipText, style, enabled, trigger, transformActionContext, anchorActionContextCollector)) as (NoriaContext) -> Unit)
      Runtime.exitScope(p1)
    }
    else {
      Runtime.enterScope(p1, 63)
      Box(p1, Modifier)
      Runtime.exitScope(p1)
    }
  }
}
