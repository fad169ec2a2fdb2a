/*
 * Publishes the split panel entity under the splitPanelEntity data key for the focus data context.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.SplitPanelEntity

internal class SplitPanelFocusData(private val splitPanelEntity: SplitPanelEntity) : (FocusDataContext) -> Unit {
    override fun invoke(context: FocusDataContext) {
        context.put(FleetDataKeys.splitPanelEntity, splitPanelEntity)
    }
}
