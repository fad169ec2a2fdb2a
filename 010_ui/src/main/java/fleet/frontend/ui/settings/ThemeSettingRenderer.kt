/*
 * Builds the color theme setting row. It reads the current theme id from settings and collects
 * every theme entity, then sorts them. From the sorted list it finds the selected theme and builds
 * an id-to-name map, and hands all of these to ThemeRowContent inside a vertically centred row
 * spaced by 8 dp.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.text.TextMatching
import fleet.dock.api.ThemeId
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.theme.ThemeEntity
import fleet.kernel.plugins.PluginScope
import kotlin.comparisons.compareBy
import noria.NoriaContext
import noria.StateCell

internal class ThemeSettingRenderer(private val pluginScope: PluginScope) : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
  @Composable override fun invoke(renderer: NoriaContext, document: LazySettingsDocument, textMatcher: TextMatching.Matcher, cell: StateCell<Any?>) {

    val selectedThemeId = ThemeId(querySettingsKey(FleetFrontendSettingsKeys.theme))
    // compareBy orders false before true, so the sync-with-OS entry sorts last and non-editable
    // themes come before editable ones, with name as the final tie-break. For example, editable
    // "B", non-editable "Z" and the sync entry come out as Z, B, sync.
    val allThemes = byEntityType(ThemeEntity::class).sortedWith(compareBy(IsSyncWithOs,
                                                                          IsEditableProperty,
                                                                          NameProperty))
    // This is null when no theme matches the stored id, and the drop-down then shows the selection
    // as "None".
    val selectedTheme = allThemes.firstOrNull { it.themeId == selectedThemeId }
    // associateBy keeps the last theme seen for a repeated id.
    val themeNames = allThemes.associateBy<ThemeEntity, ThemeId, String>({ it.themeId }, { it.name })

    renderer.Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
      ThemeRowContent(textMatcher = textMatcher,
                      allThemes = allThemes,
                      selectedTheme = selectedTheme,
                      pluginScope = pluginScope,
                      themeNames = themeNames)(this)
    }
  }


}
