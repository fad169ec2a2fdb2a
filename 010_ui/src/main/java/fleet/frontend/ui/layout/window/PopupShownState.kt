/*
 * Exposes whether the header has any active toolbar popup as a boolean state cell. Reading
 * compares activePopup with None, and updating supports only false, which asynchronously clears
 * the popup when the header entity still exists.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.takeIfExists

import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowHeaderEntity
import fleet.kernel.plugins.PluginScope

import noria.ReadScope
import noria.StateCell

class PopupShownState(private val header: WindowHeaderEntity,
                      private val pluginScope: PluginScope) : StateCell<Boolean> {
  override fun update(f: (Boolean) -> Boolean) {
    val newValue = f(header.activePopup != MainToolbarPopup.None)
    // Kotlin assert checks only when JVM assertions are enabled, and the clearing below runs
    // regardless of newValue.
    assert(!newValue) { "Setting to True is not supported" }
    pluginScope.changeAsync {
      header.takeIfExists()?.let {
        it.activePopup = MainToolbarPopup.None
      }
    }
  }

  override fun ReadScope.read(): Boolean =
    header.activePopup != MainToolbarPopup.None
}
