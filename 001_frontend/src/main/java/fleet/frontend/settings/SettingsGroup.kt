/*
 * Models where a setting is shown: hidden, under a named top-level group, or in a subgroup tied to
 * its top-level parent. Only names and parent links are serialized, since apiCategory is
 * transient.
 */
package fleet.frontend.settings

import fleet.api.settings.SettingsCategory

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class SettingsGroup {
    abstract val presentableName: String

    /**
     * Excluded from serialization, so a decoded group always has a null apiCategory, whatever it
     * held before encoding.
     */
    @Transient
    open val apiCategory: SettingsCategory? = null

    @Serializable
    data object Hidden : SettingsGroup() {
        override val presentableName: String = "Hidden"
    }

    @Serializable
    data class TopLevelGroup(override val presentableName: String, @Transient override val apiCategory: SettingsCategory? = null) : SettingsGroup()

    @Serializable
    data class Subgroup(override val presentableName: String, val parentGroup: TopLevelGroup, @Transient override val apiCategory: SettingsCategory? = null) : SettingsGroup()
}
