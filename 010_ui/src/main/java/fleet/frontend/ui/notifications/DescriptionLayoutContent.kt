/*
 * Lays out a notification description by rendering the same truncated text twice: first as the
 * scrollable long form, then as the short form that may offer expansion through the given toggle.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import noria.ClosureContext
import noria.NoriaContext
import noria.StateCell
import noria.ui.core.ScrollState

@Composable
internal fun DescriptionLayoutContent(layout: NoriaContext, truncatedDescription: String, scrollState: StateCell<ScrollState>, canBeExpanded: MutableState<Boolean>, isExpandedToggle: Function2<ClosureContext, Boolean, Unit>) {
        layout.LongDescription(truncatedDescription, scrollState)
        layout.ShortDescription(truncatedDescription, canBeExpanded, isExpandedToggle = isExpandedToggle)
}
