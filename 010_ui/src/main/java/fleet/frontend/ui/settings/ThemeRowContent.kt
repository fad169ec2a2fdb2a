/*
 * Fills the theme setting row with a label at least 100 dp wide, followed by a drop-down of all
 * themes that takes the remaining width. Entry text comes from ThemeEntityName built on the shared
 * name map, so that map must hold every theme in allThemes. Each selection goes to
 * ThemeSelectedHandler.
 */
package fleet.frontend.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.text.TextMatching
import fleet.dock.api.ThemeId
import fleet.frontend.theme.ThemeEntity
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.ui.components.dropDownList
import noria.ui.withModifier

internal class ThemeRowContent(private val textMatcher: TextMatching.Matcher,
                               private val allThemes: List<ThemeEntity>,
                               private val selectedTheme: ThemeEntity?,
                               private val pluginScope: PluginScope,
                               private val themeNames: Map<ThemeId, String>) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    // The row must also be a NoriaContext; any other RowScope makes this cast throw.
    val context = row as NoriaContext
    context.withModifier(Modifier.widthIn(min = 100.dp)) { ThemeNameLabel(textMatcher = textMatcher)(this) }

    context.dropDownList(allThemes,
                         selectedTheme,
                         ThemeEntityName(themeNames),
                         with(row) { Modifier.weight(1f) },
                         onItemSelected = ThemeSelectedHandler(pluginScope))
  }


}
