package fleet.frontend.settings

/**
 * Layout hints for dependent rows; NO_ALIGNMENT is SettingsDependency's default.
 */
enum class SettingsDependencyAlignment {
  FROM_CHECKBOX_TO_DROPDOWN, // 1. < > I wanna
                             // 2.      become green, drink coffee <dropdown>
  FROM_CHECKBOX_TO_TEXT_INPUT, // 1. < > And I,
                             // 2. muh <textbox> know it
  NO_ALIGNMENT, // default one
}
