/*
 * Header icon button with the search icon and a Search label that fires the goto panel action.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.model.FleetActionIds
import noria.model.Trigger

@NoriaClosure
internal object SearchContent : Content {
    @Composable
    override fun NoriaContext.content() {
        // The action id is cast to Trigger, so it must implement Trigger or the cast throws.
        headerActionIconButton(FleetActionIds.ShowGotoPanel.id as Trigger, IconKeys.search, "Search")
    }
}
