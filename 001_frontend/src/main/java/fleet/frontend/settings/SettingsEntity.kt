package fleet.frontend.settings

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Many
import com.jetbrains.rhizomedb.Unique

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.fus.SettingsReporter

interface SettingsEntity : LegacyEntity {
  /**
   * Unique and indexed, so one key string names at most one entity.
   */
  @Unique
  @Indexed
  var key: String

  @Many
  @Indexed
  var locations: Set<SettingsLocation>

  /**
   * Typed handle to the value this entity describes.
   */
  var setting: SettingsKey<*>

  var reporter: SettingsReporter?

  var priority: Int

  var presentableName: String?

  var optionsNames: ((LazySettingsDocument) -> Map<Any?, String>)?

  var aliases: List<String>

  var group: SettingsGroup

  var forciblyHiddenFromUi: Boolean

  var units: SettingsUnits?

  var dependency: SettingsDependency<*>?

  var renderer: CustomSettingsKeyView?

  var suffixRender: SettingsControlSuffixView?
}
