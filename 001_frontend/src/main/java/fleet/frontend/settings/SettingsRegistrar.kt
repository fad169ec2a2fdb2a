package fleet.frontend.settings

import androidx.compose.runtime.Composable
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import fleet.frontend.fus.SettingsReporter
import noria.NoriaContext
import noria.StateCell

/** Registers settings keys, their presentation, priorities and custom properties (see [settings]). */
@SettingsDsl
interface SettingsRegistrar {
  fun <T> setting(key: SettingsKey<T>, settingItemBuilder: SettingBuilder.() -> Unit = {})

  /** Registers [key] with no presentation of its own (see [setting]). */
  fun register(key: SettingsKey<*>) {
    setting(key)
  }

  fun changeSettingPriority(setting: SettingsKey<*>, priority: Int)

  fun groupReactiveFetching(
    group: SettingsGroup.TopLevelGroup,
    lambda: (SharedWorkspaceRootEntity) -> List<Pair<SettingsGroup.Subgroup, CustomSettingsProperty>>,
  )

  fun customSettingProperty(group: SettingsGroup, property: CustomSettingsProperty)
}

/**
 * A settings block kept as a value, to be registered later by [ContributionScope.settings]
 * (`settings(block)` in a contribution scope).
 */
fun settings(body: SettingsRegistrar.() -> Unit): SettingsRegistrar.() -> Unit = body

/** Configures one registered setting: how its value is reported, and how it shows in the settings UI. */
@SettingsDsl
interface SettingBuilder {
  /** How the setting's value is reported; set by [reporter] too. */
  var reporter: SettingsReporter?

  fun reporter(settingsReporter: SettingsReporter)

  fun ui(settingUiBuilder: SettingUiBuilder.() -> Unit)
}

/** The presentation of a setting in the settings UI; a setting left in [SettingsGroups.HIDE_FROM_UI] is not shown. */
@SettingsDsl
interface SettingUiBuilder {
  var presentableName: String?

  var group: SettingsGroup

  var priority: Int

  var aliases: List<String>

  var units: SettingsUnits?

  var renderer: CustomSettingsKeyView?

  var suffixRender: SettingsControlSuffixView?

  var dependency: SettingsDependency<*>?

  var optionsNames: ((LazySettingsDocument) -> Map<Any, String>)?

  var forciblyHiddenFromUi: Boolean

  /** Draws the setting's control with [render] (see [CustomSettingsKeyView]). */
  fun renderer(
    render: @Composable NoriaContext.(lazyDocument: LazySettingsDocument, textMatcher: TextMatching.Matcher, resetCommand: StateCell<Any?>) -> Unit,
  ) {
    renderer = CustomSettingsKeyView(render)
  }

  /** The names the settings UI shows for the setting's values. */
  fun <K> optionsNames(names: LazySettingsDocument.() -> Map<K, String>) {
    // Option names are looked up by untyped setting values.
    @Suppress("UNCHECKED_CAST")
    optionsNames = names as (LazySettingsDocument) -> Map<Any, String>
  }

  /** [optionsNames] under the name some callers use. */
  fun presentableValues(names: LazySettingsDocument.() -> Map<Any, String>) {
    optionsNames(names)
  }

  /** Content drawn after the setting's control (its [suffixRender]). */
  fun details(render: @Composable NoriaContext.() -> Unit) {
    suffixRender = SettingsControlSuffixView(render)
  }

  /** Adds other names the setting is found by in the settings search. */
  fun aliases(vararg names: String) {
    aliases = aliases + names
  }
}

/** Writes the presentation straight into the setting's entity. */
internal class SettingUiBuilderImpl(private val entity: SettingsEntity) : SettingUiBuilder {
  override var presentableName: String?
    get() = entity.presentableName
    set(value) { entity.presentableName = value }
  override var group: SettingsGroup
    get() = entity.group
    set(value) { entity.group = value }
  override var priority: Int
    get() = entity.priority
    set(value) { entity.priority = value }
  override var aliases: List<String>
    get() = entity.aliases
    set(value) { entity.aliases = value }
  override var units: SettingsUnits?
    get() = entity.units
    set(value) { entity.units = value }
  override var renderer: CustomSettingsKeyView?
    get() = entity.renderer
    set(value) { entity.renderer = value }
  override var suffixRender: SettingsControlSuffixView?
    get() = entity.suffixRender
    set(value) { entity.suffixRender = value }
  override var dependency: SettingsDependency<*>?
    get() = entity.dependency
    set(value) { entity.dependency = value }
  override var optionsNames: ((LazySettingsDocument) -> Map<Any, String>)?
    get() = entity.optionsNames
    set(value) { entity.optionsNames = value }
  override var forciblyHiddenFromUi: Boolean
    get() = entity.forciblyHiddenFromUi
    set(value) { entity.forciblyHiddenFromUi = value }
}
