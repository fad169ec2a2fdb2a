/*
 * Declares an entity holding a mutable state flow of optional navigation commands.
 */
package fleet.frontend.settings.entity

import com.jetbrains.rhizomedb.LegacyEntity
import kotlinx.coroutines.flow.MutableStateFlow

interface SettingsTabEntity : LegacyEntity {
  var navigationCommands: MutableStateFlow<SettingsNavigationCommand?>
}
