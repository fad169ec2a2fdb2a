package fleet.frontend.settings.entity

import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.frontend.navigation.SettingsNavigationTarget

/**
 * The first navigation command of a settings tab, for each kind of target the settings view opens: the id is the
 * command's number in the tab.
 */
internal val navigationCommandBuilderJustOpen: (Long) -> SettingsNavigationCommand = SettingsEmptyCommandBuilder

internal fun navigationCommandBuilderLocation(target: SettingsNavigationTarget.Location): (Long) -> SettingsNavigationCommand =
  SettingsTabCommandBuilder(target)

internal fun navigationCommandBuilderLocationAndGroup(target: SettingsNavigationTarget.LocationAndGroup): (Long) -> SettingsNavigationCommand =
  SettingsGroupInTabCommandBuilder(target)

internal fun navigationCommandBuilderLocationAndSettingsKey(target: SettingsNavigationTarget.LocationAndSettingsKey): (Long) -> SettingsNavigationCommand =
  SettingsKeyInTabCommandBuilder(target)

/**
 * Where the settings view opens from its jump action: the settings with no location preselected.
 */
internal val settingsDefaultLocation: DefaultLocationBuilder<SettingsNavigationTarget>.() -> DefaultLocation<SettingsNavigationTarget> =
  SettingsDefaultLocationBlock

/**
 * The content of the settings view bound to [settingsTab].
 */
internal fun settingsTabContent(settingsTab: SettingsTabEntity): SettingsViewBlock = SettingsViewBlock(settingsTab)
