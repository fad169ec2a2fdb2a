package fleet.frontend.settings

/** The unit a numeric setting is measured in, shown beside its control in the settings UI (see [SettingUiBuilder.units]). */
enum class SettingsUnits(val presentableName: String) {
  MS("ms"),
}
