package fleet.frontend.theme

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.compose.theme.CurrentTheme
import fleet.dock.api.ThemeId
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.themes.BUNDLED_THEMES
import fleet.themes.DEFAULT_THEME
import fleet.themes.FleetTheme

/** The theme choice that follows the light or dark mode of the OS. */
val SYNC_WITH_OS: ThemeId = ThemeId("SYNC_WITH_OS")

/** Makes the theme [id] known: [supplier] gives it; an [editable] theme is a user's customization of another. */
fun theme(scope: ContributionScope, id: ThemeId, editable: Boolean, supplier: () -> FleetTheme) {
  with(scope) {
    lookupOne(FleetThemeEntity::id, id)?.let { delete(it) }
    new(FleetThemeEntity::class) {
      this.id = id
      this.theme = supplier()
      this.editable = editable
    }
  }
}

/** The theme registered under [id], if any. */
fun findTheme(id: ThemeId): FleetTheme? = lookupOne(FleetThemeEntity::id, id)?.theme

/** The theme registered under [id] now (an editable theme as last loaded from its file), or null when none is. */
fun reloadTheme(id: ThemeId): noria.model.Theme? = findTheme(id)?.toTheme()

/** The ids of every registered theme. */
fun allThemesIds(): Set<ThemeId> = byEntityType(FleetThemeEntity::class).map { it.id }.toSet()

/** The theme that [themeId] customizes, if it is a customization. */
fun parent(themeId: ThemeId): ThemeId? = findTheme(themeId)?.parentThemeId

/** Forgets the theme [id]. */
fun ChangeScope.removeTheme(id: ThemeId) {
  lookupOne(FleetThemeEntity::id, id)?.let { delete(it) }
}

/** Shows the UI in the theme [themeId]; an unknown theme, or the OS choice, shows the default theme. */
fun switchToTheme(themeId: ThemeId, @Suppress("UNUSED_PARAMETER") fromUser: Boolean = true) {
  val theme = findTheme(themeId) ?: DEFAULT_THEME
  CurrentTheme.theme = theme.toTheme()
}

/**
 * Registers the bundled themes and keeps the list of choosable themes ([ThemeEntity]) in step with them; the UI shows
 * the theme that the theme setting names, and follows it when it changes.
 */
fun ContributionScope.themeWorkers() {
  BUNDLED_THEMES.forEach { bundledTheme ->
    theme(this, bundledTheme.id, editable = false) { bundledTheme }
  }
  worker("themeWorkers") {
    queryAsFlow { byEntityType(FleetThemeEntity::class).associate { it.id to it.theme.name } }.collect { themes ->
      change {
        ApplyAvailableThemes(themes)(this)
      }
    }
  }
  worker("themeSetting") {
    queryAsFlow(ThemeSettingProvider).collect(ThemeSettingCollector)
  }
}

internal val logger: fleet.util.logging.KLogger = fleet.util.logging.KLoggers.logger(FleetThemeEntity::class)
