/*
 * Configures the Settings view type, opened in the main panel by default. Each navigation target
 * kind picks its own navigation command builder, and the tab created from it is both the view's
 * model and the source of its content.
 */
package fleet.frontend.settings.entity

import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.ViewTypeBuilder

internal val SettingsViewType: ViewTypeBuilder<SettingsNavigationTarget>.() -> Open<SettingsNavigationTarget> = {
  displayName = "Settings"
  defaultPosition = ToolPosition.MainPanel
  icon = IconKeys.settings
  defaultLocation(settingsDefaultLocation)
  fun openNavigationBuilderFor(target: SettingsNavigationTarget) = when (target) {
    // JustOpen carries no data, so it uses a ready-made builder instead of one built from the
    // target.
    SettingsNavigationTarget.JustOpen -> fleet.frontend.settings.entity.navigationCommandBuilderJustOpen
    is SettingsNavigationTarget.Location -> navigationCommandBuilderLocation(target)
    is SettingsNavigationTarget.LocationAndGroup -> navigationCommandBuilderLocationAndGroup(target)
    is SettingsNavigationTarget.LocationAndSettingsKey -> navigationCommandBuilderLocationAndSettingsKey(target)
  }
  Open { _, navigationTarget ->
    val settingsTab = createSettingsTab(openNavigationBuilderFor(navigationTarget))
    View(
      model = settingsTab,
      content = settingsTabContent(settingsTab),
    )
  }
}
