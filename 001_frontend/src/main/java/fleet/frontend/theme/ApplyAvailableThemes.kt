/*
 * Rebuilds every theme entity in one change: it deletes them all, adds one per available theme,
 * then adds a non-editable "Sync with OS" entry.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.dock.api.ThemeId

internal class ApplyAvailableThemes(
  private val availableThemes: Map<ThemeId, String>
) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    byEntityType(ThemeEntity::class).forEach { change.delete(it) }

    availableThemes.forEach { (themeId, themeName) ->
      change.new(ThemeEntity::class) {
        this.themeId = themeId
        this.name = themeName
        // A theme counts as editable exactly when parent finds one for its id.
        this.isEditable = parent(themeId) != null
      }
    }

    change.new(ThemeEntity::class) {
      this.themeId = SYNC_WITH_OS
      this.name = "Sync with OS"
      this.isEditable = false
    }
  }
}
