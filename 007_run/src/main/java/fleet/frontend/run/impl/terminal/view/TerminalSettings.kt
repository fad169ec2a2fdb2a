package fleet.frontend.run.impl.terminal.view

import fleet.common.settings.SettingsKey

/**
 * Settings of the terminal view.
 */
object TerminalSettings {
  /**
   * Typed characters show at once, before the shell echoes them.
   */
  val enableTypeAheadInTerminal: SettingsKey<Boolean> = SettingsKey(
    key = "terminal.enableTypeAhead",
    defaultValue = true,
  )
}
