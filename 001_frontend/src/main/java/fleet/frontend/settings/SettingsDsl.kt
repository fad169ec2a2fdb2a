package fleet.frontend.settings

// DSL marker for the settings builders
@DslMarker
annotation class SettingsDsl
