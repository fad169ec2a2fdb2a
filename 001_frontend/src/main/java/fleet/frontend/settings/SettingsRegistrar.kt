package fleet.frontend.settings

import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsKey
import fleet.frontend.fus.SettingsReporter

/** Registers settings keys, their presentation, priorities and custom properties (see [settings]). */
@SettingsDsl
interface SettingsRegistrar {
  fun setting(key: SettingsKey<*>, settingItemBuilder: SettingBuilder.() -> Unit = {})

  fun changeSettingPriority(setting: SettingsKey<*>, priority: Int)

  fun groupReactiveFetching(
    group: SettingsGroup.TopLevelGroup,
    lambda: (SharedWorkspaceRootEntity) -> List<Pair<SettingsGroup.Subgroup, CustomSettingsProperty>>,
  )

  fun customSettingProperty(group: SettingsGroup, property: CustomSettingsProperty)
}

/** [SettingsRegistrar.setting] with the type of the key's value given (`setting<ClickMode>(key = ...)`). */
fun <T> SettingsRegistrar.setting(key: SettingsKey<T>, settingItemBuilder: SettingBuilder.() -> Unit = {}) {
  setting(key as SettingsKey<*>, settingItemBuilder)
}

/**
 * A settings block kept as a value, to be registered later by [ContributionScope.settings]
 * (`settings(block)` in a contribution scope).
 */
fun settings(body: SettingsRegistrar.() -> Unit): SettingsRegistrar.() -> Unit = body

/** Configures one registered setting: how its value is reported, and how it shows in the settings UI. */
@SettingsDsl
interface SettingBuilder {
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

  fun renderer(view: CustomSettingsKeyView) {
    renderer = view
  }

  /** The names the settings UI shows for the setting's values. */
  fun optionsNames(names: LazySettingsDocument.() -> Map<Any, String>) {
    optionsNames = names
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
