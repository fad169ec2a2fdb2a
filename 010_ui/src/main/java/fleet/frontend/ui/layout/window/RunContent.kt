/*
 * Header icon button with the run icon and a Run label that fires the goto run panel action.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.model.FleetActionIds
import noria.model.Trigger

@NoriaClosure
internal object RunContent : Content {
    @Composable
    override fun NoriaContext.content() {
        // The action id is cast to Trigger, so it must implement Trigger or the cast throws.
        headerActionIconButton(FleetActionIds.ShowGotoRunPanel.id as Trigger, IconKeys.run, "Run")
    }
}
