/*
 * A Long-to-Long function that ignores its argument and returns the command's id, read on each
 * call.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.entity.SettingsNavigationCommand

private class SettingsNavigationIdLambda(private val settingsNavigationCommand: SettingsNavigationCommand) : Function1<Long, Long> {
  override operator fun invoke(it: Long): Long {
    return  settingsNavigationCommand.id
  }
}
