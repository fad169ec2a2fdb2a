/*
 * Feeds each selected-theme emission into the produce-state scope through a RootThemeCollector,
 * suspending for as long as the flow is collected.
 */
package fleet.frontend.ui.root

import androidx.compose.runtime.ProduceStateScope
import fleet.dock.api.ThemeId
import kotlinx.coroutines.flow.StateFlow
import noria.model.Theme

internal suspend fun ProduceStateScope<Theme>.collectWindowTheme(
  selectedThemeState: StateFlow<Pair<ThemeId, Long>>,
) {
  selectedThemeState.collect(RootThemeCollector(this))
}
