/*
 * Fills focus data for the inspector: it names "UI Inspector" as the action owner and puts the
 * given FusApi under the Fleet data key.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.reporting.fus.api.FusApi
import noria.model.ActionOwnerData
import noria.model.CommonDataKeys

internal class UiInspectorFocusData(private val fusApi: FusApi) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(CommonDataKeys.actionOwnerData, ActionOwnerData.ActionOwnerName("UI Inspector", true))
    focusData.put(FleetDataKeys.fusApi, fusApi)
  }
}
