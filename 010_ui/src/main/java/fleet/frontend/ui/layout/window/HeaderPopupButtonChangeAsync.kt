/*
 * Toggles which toolbar popup a window header shows, running as a change against the header
 * entity. If the entity no longer exists, the change does nothing. Otherwise the button's popup
 * key becomes the active popup, or the active popup is reset to None when that key is already
 * active.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowHeaderEntity

internal class HeaderPopupButtonChangeAsync(private val headerEntity: WindowHeaderEntity, private val model: HeaderPopupButtonModel) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    headerEntity.takeIfExists()?.let { header ->
      // Pressing the button of the already open popup closes it, otherwise this popup is opened
      val currentActivePopup = header.activePopup
      // Precondition: model must be a ControlCenterPopup, or the cast throws ClassCastException.
      if (currentActivePopup != MainToolbarPopup.None && currentActivePopup == (model as HeaderPopupButtonModel.ControlCenterPopup).key) {
        header.activePopup = MainToolbarPopup.None
      }
      else {
        header.activePopup = (model as HeaderPopupButtonModel.ControlCenterPopup).key
      }
    }
  }
}
