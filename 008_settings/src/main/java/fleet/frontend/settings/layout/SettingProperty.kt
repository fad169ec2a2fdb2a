package fleet.frontend.settings.layout

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsControlHeaderView
import fleet.frontend.settings.SettingsControlSuffixView
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell

/**
 * One row of the settings tab: a registered settings key, or another property with its own
 * rendering.
 */
internal sealed class SettingProperty {
  abstract val group: SettingsGroup
  abstract val presentableName: String
  abstract val settingsLocations: Set<SettingsLocation>

  /** A registered settings key, shown by the editor for its value. */
  data class FromKey(
    val key: SettingsKey<*>,
    override val group: SettingsGroup,
    override val presentableName: String,
    val aliases: List<String>,
  ) : SettingProperty() {
    override val settingsLocations: Set<SettingsLocation> get() = key.locations
  }

  /** A property that renders itself, available at the locations [isAvailable] accepts. */
  class Other(
    override val group: SettingsGroup,
    override val presentableName: String,
    override val settingsLocations: Set<SettingsLocation>,
    val headerRender: SettingsControlHeaderView? = null,
    val suffixRender: SettingsControlSuffixView? = null,
    val isAvailable: (Location) -> Boolean = { true },
    val priority: Int = 0,
    val render: NoriaContext.(Location, TextMatching.Matcher, StateCell<PersistentSet<Pair<String, SettingsGroup>>>) -> Unit,
  ) : SettingProperty() {
    /** A property whose rendering needs neither the location nor the search (a custom settings property's). */
    constructor(
      group: SettingsGroup,
      presentableName: String,
      settingsLocations: Set<SettingsLocation>,
      headerRender: SettingsControlHeaderView? = null,
      suffixRender: SettingsControlSuffixView? = null,
      isAvailable: (Location) -> Boolean = { true },
      priority: Int = 0,
      render: NoriaContext.() -> Unit,
    ) : this(group, presentableName, settingsLocations, headerRender, suffixRender, isAvailable, priority,
             { _, _, _ -> render() })

    /** Shown at [location] when its name matches the search. */
    fun shouldBeShown(location: Location, matcher: TextMatching.Matcher): Boolean =
      isAvailable(location) && matcher.matches(presentableName)

    override fun toString(): String = "SettingProperty.Other($presentableName)"
  }
}
