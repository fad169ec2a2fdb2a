/*
 * Builds the view for one settings tab entity. It sets the current location to the plain open
 * target and installs navigation that splits each target and forwards it to the tab. It adds an
 * empty status bar and returns a renderer that draws the tab's settings view. Navigation and
 * rendering both act on the same settingsTab, so navigating changes what the renderer shows.
 */
package fleet.frontend.settings.entity

import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.settings.layout.settingsView
import fleet.frontend.ui.components.StatusBar
import kotlinx.coroutines.CoroutineScope

internal class SettingsViewBlock(private val settingsTab: SettingsTabEntity
                                 ) : Function2<ViewBuilder<SettingsNavigationTarget>, ViewHandle<SettingsNavigationTarget>, Renderer> {
  override fun invoke(viewBuilder: ViewBuilder<SettingsNavigationTarget>, handle: ViewHandle<SettingsNavigationTarget>
  ): Renderer {
    viewBuilder.currentLocation { SettingsNavigationTarget.JustOpen }
    viewBuilder.navigationSupport { target: SettingsNavigationTarget ->
      object : Navigation {
        override suspend fun CoroutineScope.navigate() {
          // Split the target into the optional location, group and settings key to open
          val (location, group, settingsKey) = when (target) {
            // JustOpen yields three nulls, and each other variant fills the location and at most
            // one of group or key; for example, LocationAndGroup yields (location, group, null).
            SettingsNavigationTarget.JustOpen -> Triple(null, null, null)
            is SettingsNavigationTarget.Location -> Triple(target.location, null, null)
            is SettingsNavigationTarget.LocationAndGroup -> Triple(target.location, target.group, null)
            is SettingsNavigationTarget.LocationAndSettingsKey -> Triple(target.location, null, target.key)
          }
          settingsTab.navigateTo(location, group, settingsKey)
        }
      }
    }
    viewBuilder.statusBar {
      renderer {
        StatusBar {
        }
      }
    }
    // The render options are ignored, and every render calls settingsView with the same tab.
    return viewBuilder.Renderer { _: RenderOptions ->
      settingsView(settingsTab)
    }
  }
}
