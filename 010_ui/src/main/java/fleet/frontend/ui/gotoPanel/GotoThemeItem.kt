package fleet.frontend.ui.gotoPanel

import fleet.dock.api.ThemeId

/** A row of the Color Theme list: a theme (built in or custom) or the action that opens the theme editor. */
sealed class GotoThemeItem {
  data class Theme(val id: ThemeId, val isDefaultTheme: Boolean) : GotoThemeItem()

  data object EditThemeAction : GotoThemeItem()
}
