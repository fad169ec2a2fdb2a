/*
 * Serializable sealed choices for where opening settings should land, each variant but the bare
 * one carrying a SettingsLocation.
 */
package fleet.frontend.navigation

import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.SettingsGroup
import kotlinx.serialization.Serializable

@Serializable
sealed interface SettingsNavigationTarget {
  /**
   * Carries no location, so it opens settings without any target.
   */
  @Serializable
  data object JustOpen : SettingsNavigationTarget

  @Serializable
  data class Location(val location: SettingsLocation) : SettingsNavigationTarget

  @Serializable
  data class LocationAndGroup(val group: SettingsGroup, val location: SettingsLocation) : SettingsNavigationTarget

  @Serializable
  data class LocationAndSettingsKey(val key: String, val location: SettingsLocation) : SettingsNavigationTarget
}
