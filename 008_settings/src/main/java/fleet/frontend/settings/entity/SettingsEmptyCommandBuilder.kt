/*
 * Wraps the given id in an empty settings navigation command.
 */
package fleet.frontend.settings.entity

internal object SettingsEmptyCommandBuilder : Function1<Long, SettingsNavigationCommand.Empty> {
  override fun invoke(id: Long
  ): SettingsNavigationCommand.Empty = SettingsNavigationCommand.Empty(id)
}
