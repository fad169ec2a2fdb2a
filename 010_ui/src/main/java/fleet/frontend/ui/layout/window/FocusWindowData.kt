/*
 * Fills a focus data context for one window entity by registering it under the window key and as
 * the action owner.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.WindowEntity
import noria.model.ActionOwnerData
import noria.model.CommonDataKeys

internal class FocusWindowData(private val windowEntity: WindowEntity): (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(FleetDataKeys.window, windowEntity)
    // Both keys point at the same entity, so window lookups and action ownership resolve to one
    // window.
    focusData.put(CommonDataKeys.actionOwnerData, ActionOwnerData.ActionOwner(windowEntity))
  }
}
