/*
 * Reloads the theme for each emitted theme id and publishes it as produced state; the Long in the
 * pair is ignored, and a null reload keeps the previous theme.
 */
package fleet.frontend.ui.root

import androidx.compose.runtime.ProduceStateScope
import fleet.dock.api.ThemeId
import fleet.frontend.theme.reloadTheme
import kotlinx.coroutines.flow.FlowCollector
import noria.model.Theme

internal class RootThemeCollector(
  private val produceStateScope: ProduceStateScope<Theme>,
) : FlowCollector<Pair<ThemeId, Long>> {
  override suspend fun emit(value: Pair<ThemeId, Long>) {
    val first = value.first
    val theme1 = reloadTheme(first)
    if (theme1 != null) {
      produceStateScope.value = theme1
    }
  }
}
