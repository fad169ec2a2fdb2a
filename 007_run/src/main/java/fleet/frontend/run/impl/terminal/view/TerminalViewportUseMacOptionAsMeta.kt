/*
 * Returns true only on macOS with the terminalUseMacOptionAsMeta setting on; && stops early, so
 * other systems never query the setting.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.api.Os
import fleet.api.isMacos
import fleet.common.settings.querySettingsKey
import fleet.frontend.run.impl.terminal.terminalUseMacOptionAsMeta

import noria.NoriaContext

internal object TerminalViewportUseMacOptionAsMeta : (NoriaContext) -> Boolean {
  override fun invoke(localNoriaContext: NoriaContext): Boolean {
    return Os.local().isMacos && querySettingsKey(terminalUseMacOptionAsMeta, null)
  }
}
