package fleet.frontend.ui.editor

import fleet.common.settings.SettingsKey
import fleet.util.openmap.Key
import noria.model.components.editor.EditorSettingsDomain

/** The key under which an editor's settings map holds the value of [settingsKey]. */
data class EditorSettingsKey<V>(val settingsKey: SettingsKey<V>) : Key<V & Any, EditorSettingsDomain>
