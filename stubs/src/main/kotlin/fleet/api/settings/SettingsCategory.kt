// Stand-in for the host's fleet.api.settings.SettingsCategory: a category of settings as the workspace backend
// groups them.
package fleet.api.settings

import kotlinx.serialization.Serializable

@Serializable
data class SettingsCategory(val id: String, val presentableName: String = id)
