package fleet.frontend.navigation

import fleet.navigation.common.api.ViewTypeId

/** The view type of the settings view. */
val settingsViewType: ViewTypeId<SettingsNavigationTarget> = ViewTypeId("settings")
