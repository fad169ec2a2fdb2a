/*
 * Acts as a disposable effect that routes the platform's About and Preferences menu handlers to
 * fixed Fleet action ids through the supplied trigger callback.
 */
package fleet.frontend.ui.menu

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.setAboutHandler
import noria.windowManagement.extensions.setPreferencesHandler

internal class SystemMenuEffect(
  private val windowManager: WindowManager,
  private val performByTrigger: (Trigger) -> Unit,
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    windowManager.setAboutHandler {
      performByTrigger(FleetActionIds.ShowAboutDialog.id)
    }
    windowManager.setPreferencesHandler {
      performByTrigger(FleetActionIds.OpenSettings.id)
    }
    // Disposal does nothing, so the handlers set above are not cleared when the effect ends.
    return scope.onDispose { }
  }
}
