/*
 * Draws a large ghost action button inside a box scope, with the trigger, icon, tooltip text and
 * optional action-context collector fixed when the object is built. The button gets the negation
 * of isModalDialogOpen, so that argument is true only while no modal dialog is open. mouseBlocker
 * is appended after the caller's modifier.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.ui.components.ActionLargeGhostButton
import noria.model.ThemeKey
import noria.model.Trigger
import noria.ui.components.mouseBlocker

internal class HeaderActionIconButtonContent(
    private val trigger: Trigger,
    private val icon: ThemeKey<String>,
    private val tooltipText: String,
    private val isModalDialogOpen: Boolean,
    private val anchorActionContextCollector: ActionContextCollector?,
    private val modifier: Modifier,
) : (BoxScope) -> Unit {
    override fun invoke(withModifier: BoxScope) {
        withModifier.ActionLargeGhostButton(
            trigger,
            icon, tooltipText, !isModalDialogOpen, anchorActionContextCollector,
            modifier = modifier.mouseBlocker(),
        )
    }
}
