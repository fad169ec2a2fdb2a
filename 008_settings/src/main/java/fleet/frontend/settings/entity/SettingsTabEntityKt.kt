/*
 * Routes navigation requests for a settings tab and picks which settings locations apply to a
 * file. navigateTo writes a new command into the tab's navigationCommands flow, each one carrying
 * the previous command's id plus one. createSettingsTab creates the entity inside a change block
 * and seeds that flow with id 0.
 */
package fleet.frontend.settings.entity

import fleet.api.FileAddress
import fleet.api.startsWith
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.frontend.applicationIfAny
import fleet.frontend.settings.SettingsGroup
import fleet.kernel.change
import fleet.common.fs.fsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal fun SettingsTabEntity.navigateTo(
    settingsLocation: SettingsLocation?,
    settingsGroup: SettingsGroup? = null,
    settingsKey: String? = null,
) {
    // The new command is built from the current one inside update, so the id always grows by one
    // from the last value.
    navigationCommands.update { old ->
        when {
            settingsLocation == null -> SettingsNavigationCommand.Empty(old.id + 1)
            settingsGroup == null && settingsKey == null -> SettingsNavigationCommand.Tab(
                settingsLocation = settingsLocation,
                id = old.id + 1,
            )

            // When both a key and a group are given, the key wins and the group is ignored.
            settingsKey != null -> SettingsNavigationCommand.SettingsKeyInTab(
                settingsLocation = settingsLocation,
                key = settingsKey,
                id = old.id + 1,
            )

            else -> SettingsNavigationCommand.GroupInTab(
                settingsLocation = settingsLocation,
                settingsGroup = settingsGroup,
                id = old.id + 1,
            )
        }
    }
}

@Suppress("KDocMissingDocumentation")
internal suspend fun createSettingsTab(
    commandBuilder: (Long) -> SettingsNavigationCommand = { SettingsNavigationCommand.Empty(it) },
): SettingsTabEntity = change {
    new(SettingsTabEntity::class) {
        // Starting at 0 means the first navigateTo emits id 1.
        navigationCommands = MutableStateFlow(commandBuilder(0))
    }
}

@Suppress("KDocMissingDocumentation")
fun FileAddress.settingsLocations(): Set<SettingsLocation> {
    val underProjectRoot = SharedWorkspaceRootEntity.all().any { startsWith(it.dirAddress) }
    return when {
        underProjectRoot -> setOf(SettingsLocation.PROJECT)
        // Only HOST applies when the file is on another host than the local services and the file
        // service is served from another host than the application. Otherwise both LOCAL and HOST
        // apply.
        applicationIfAny()?.localServicesHostId != hostId && fsService()?.servingHost?.hostId != applicationIfAny()?.hostId -> setOf(
            SettingsLocation.HOST
        )
        else -> setOf(SettingsLocation.LOCAL, SettingsLocation.HOST)
    }
}
