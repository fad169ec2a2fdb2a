/*
 * Maps each theme's id string to its display name, in display order.
 */
package fleet.frontend.ui.settings

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.theme.SYNC_WITH_OS
import fleet.frontend.theme.ThemeEntity

/**
 * Because false sorts before true, the OS-sync entry goes last and non-editable themes come before
 * editable ones, then by name; associate keeps this order.
 */
internal val ThemeNameMap = { document: LazySettingsDocument ->
  val allThemes = byEntityType(ThemeEntity::class).sortedWith(
    compareBy({ it.themeId == SYNC_WITH_OS }, ThemeEntity::isEditable, ThemeEntity::name)
  )

  allThemes.associate { it.themeId.id to it.name }
}
