/*
 * Presents the paint-flashing toggle for a window by reading its flag into the toggle state and
 * name, and registers an intent that flips that flag.
 */
package fleet.frontend.ui.layout

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.model.ActionToggle
import noria.model.Requirement

class TogglePaintFlashingDynamic(
  private val windowEntity: Requirement<WindowEntity>,
  private val pluginScope: PluginScope,
) : (IntentPresenterScope) -> Unit {
  override fun invoke(scope: IntentPresenterScope) {
    with(scope) {
      val window = getValue(windowEntity)
      // A null flag counts as disabled, since only an explicit true enables it.
      val uiInspectorEnabled = window.repaintFlashingEnabled == true
      setToggle(ActionToggle.fromBoolean(uiInspectorEnabled))
      setName(if (uiInspectorEnabled) "Disable Paint Flashing" else "Enable Paint Flashing")
      intentCallback(pluginScope) {
        // Negates the value captured when presenting, not a fresh read from the window.
        window.repaintFlashingEnabled = !uiInspectorEnabled
      }
    }
  }
}
