/*
 * Defines the settings view's default location: it registers a jump action that fires the
 * open-settings action id and is labelled "Settings…" with the alias "Preferences…", then returns
 * a location whose target opens settings with no tab selected.
 */
package fleet.frontend.settings.entity

import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.frontend.navigation.SettingsNavigationTarget
import noria.model.FleetActionIds

internal object SettingsDefaultLocationBlock : (DefaultLocationBuilder<SettingsNavigationTarget>) -> DefaultLocation<SettingsNavigationTarget> {
  override fun invoke(defaultLocation: DefaultLocationBuilder<SettingsNavigationTarget>
  ): DefaultLocation<SettingsNavigationTarget> {
    // Jump action that opens the settings view
    defaultLocation.defineJumpAction {
      trigger(FleetActionIds.OpenSettings.id)
      name = "Settings…"
      alias("Preferences…")
    }
    return defaultLocation.DefaultLocation { SettingsNavigationTarget.JustOpen }
  }
}
