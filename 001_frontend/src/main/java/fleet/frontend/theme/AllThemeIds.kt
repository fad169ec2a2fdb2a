/*
 * Singleton function object; each call returns what allThemesIds() gives.
 */
package fleet.frontend.theme

import fleet.dock.api.ThemeId

internal object AllThemeIds : () -> Set<ThemeId> by { allThemesIds() }
