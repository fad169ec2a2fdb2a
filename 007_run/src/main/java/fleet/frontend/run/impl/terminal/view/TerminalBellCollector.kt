/*
 * Makes a system beep each time the collected flow emits, but only while the terminal bell setting
 * is on.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.common.settings.querySettingsKey
import fleet.frontend.run.impl.terminal.terminalBell
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.beep

internal class TerminalBellCollector(
  private val windowManager: WindowManager
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit): Unit {
    // Switches to the main dispatcher, running at once if already on it, so the setting lookup and
    // the beep happen on the main thread.
    withContext(context = Dispatchers.Main.immediate) {
      if (querySettingsKey(terminalBell)) {
        windowManager.beep()
      }
    }
  }
}
