package fleet.frontend.ui.layout.window

import fleet.frontend.layout.MainToolbarPopup
import noria.StateCell
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.components.PopupPosition

/** Where a popup button of the window header shows its popup. */
sealed class HeaderPopupButtonModel {
  /** In the control center of the main toolbar: pressing the button makes [key] the header's active popup. */
  data class ControlCenterPopup(val key: MainToolbarPopup) : HeaderPopupButtonModel()

  /** In place, next to the button, at [position]: shown while [shown] holds, one at a time within [exclusivityGroup]. */
  data class InPlacePopup(
    val shown: StateCell<Boolean>,
    val position: PopupPosition,
    val exclusivityGroup: PopupExclusivityGroupId,
  ) : HeaderPopupButtonModel()
}
