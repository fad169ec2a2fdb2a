package fleet.frontend.theme

import com.jetbrains.rhizomedb.lookupOne
import fleet.dock.api.LocalStorage
import fleet.dock.api.ThemeId
import fleet.dock.api.putString
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.filter
import fleet.kernel.rete.map
import fleet.kernel.rete.queryNotNull
import fleet.themes.readThemeFile

// Keeps the file content and id of the non-editable theme with the given id in local storage.
private suspend fun preserveThemeInLocalStorage(themeId: ThemeId, localStorage: LocalStorage) {
  (queryNotNull { lookupOne(FleetThemeEntity::id, themeId) }
    .filter { !it.editable }
    .map { it.theme })
    .collectLatest { theme ->
      readThemeFile(theme)?.let { themeContent ->
        localStorage.putString(preservedThemeContentLocalStorageKey, themeContent)
        // Content is written before the id. When readThemeFile gives null, neither key is written
        // and any earlier values stay in local storage.
        localStorage.putString(preservedThemeIdLocalStorageKey, theme.id.id)
      }
    }
}
