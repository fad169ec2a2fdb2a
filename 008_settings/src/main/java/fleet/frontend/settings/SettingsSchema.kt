package fleet.frontend.settings

import fleet.common.settings.SettingsLocation
import fleet.schema.common.ObjectSchema
import fleet.schema.common.Schema

/**
 * The schema of a settings file read at [locations]: an object whose optional properties are the
 * registered settings keys of those locations, each with its own schema.
 */
fun settingsSchema(locations: Set<SettingsLocation>): Schema = ObjectSchema {
  for (setting in settingsByLocation(locations).sortedBy { it.key }) {
    val schema = setting.schema ?: continue
    property(setting.key, optional = true, schema = schema)
  }
}
