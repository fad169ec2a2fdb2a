/*
 * Shows a goto-panel list of color themes, previews each theme as it is highlighted, and restores
 * the theme that was active when the panel opened if the user cancels. The companion factory reads
 * the current theme setting once and passes it to the provider as the fallback. Search sorts the
 * theme entities into three groups: built-in themes, other themes, and an edit action. It emits
 * them once as a single result. Selection, confirm and cancel all switch themes through process,
 * which launches switchToTheme in a saga on the plugin scope.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.settings.querySettingsKey
import fleet.dock.api.ThemeId
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.IslandsLayoutKey
import fleet.frontend.localPluginScope
import fleet.frontend.theme.SYNC_WITH_OS
import fleet.frontend.theme.ThemeEntity
import fleet.frontend.theme.switchToTheme
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.themes.THEME_DEFAULT_DARK
import fleet.themes.THEME_DEFAULT_LIGHT
import fleet.themes.THEME_ISLANDS_DARK
import fleet.themes.THEME_ISLANDS_LIGHT

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.list.ListViewOptions

/**
 * initialValue is the theme restored on cancel and when the edit action is highlighted or
 * confirmed.
 */
class GotoThemeProvider(
    val pluginScope: PluginScope,
    private val initialValue: ThemeId,
) : GotoProviderWithSeparatedGroups<GotoThemeItem>() {

    override fun emptyText(): String =
        "No themes found"

    override fun NoriaContext.listViewOptions(): ListViewOptions =
        gotoPanelListViewOptions.copy(scrollToSelection = true)

    override fun itemName(item: GotoThemeItem): String {
        return when (item) {
            is GotoThemeItem.Theme -> {
                // Falls back to the raw id string when no ThemeEntity carries this id.
                lookupOne(ThemeEntity::themeId, item.id)
                    ?.name
                    ?: item.id.id
            }

            GotoThemeItem.EditThemeAction -> {
                "Edit Color Theme…"
            }
        }
    }

    /**
     * Only non-default themes get a header; null means the item is listed without a group title.
     */
    override fun groupTitle(item: GotoThemeItem): String? {
        return when (item) {
            is GotoThemeItem.Theme ->
                if (!item.isDefaultTheme)
                    "Custom themes"
                else
                    null

            GotoThemeItem.EditThemeAction -> null
        }
    }

    override suspend fun search(
        queryText: String,
        options: Map<GotoProviderSearchOption, Boolean>,
        limit: Int
    ): Flow<GotoProviderWithSeparatedGroupsResult<GotoThemeItem>> {
        // This one setting decides both which themes are listed and which of them count as
        // built-in defaults.
        val islandsEnabled = querySettingsKey(IslandsLayoutKey.islandsEnabledKey)

        // All known theme entities
        val allThemes = byEntityType(ThemeEntity::class)

        val shownThemes = allThemes.filter { theme ->
            if (islandsEnabled) true
            else {
                // With islands disabled, both islands themes are hidden from the list.
                theme.themeId.let { it != THEME_ISLANDS_DARK.id && it != THEME_ISLANDS_LIGHT.id }
            }
        }
        val defaultDarkThemeId =
            if (islandsEnabled) THEME_ISLANDS_DARK.id else THEME_DEFAULT_DARK.id
        val defaultLightThemeId =
            if (islandsEnabled) THEME_ISLANDS_LIGHT.id else THEME_DEFAULT_LIGHT.id
        return shownThemes
            // Built-in themes form the first group
            .partition {
                // Example: with islands enabled, SYNC_WITH_OS, THEME_ISLANDS_DARK and
                // THEME_ISLANDS_LIGHT go to the first group, while THEME_DEFAULT_DARK lands in the
                // second group and is shown under "Custom themes".
                it.themeId == SYNC_WITH_OS || it.themeId == defaultDarkThemeId || it.themeId == defaultLightThemeId
            }
            .let { (defaultThemes, otherThemes) ->
                val defaultThemesIds = defaultThemes
                    .sortedBy { it.name }
                    .map { theme -> GotoThemeItem.Theme(theme.themeId, true) }
                // Each group is sorted by name on its own, so the built-in group always stays
                // ahead of the custom one.
                val otherThemesIds = otherThemes
                    .sortedBy { it.name }
                    .map { theme -> GotoThemeItem.Theme(theme.themeId, false) }
                val actions = listOf(GotoThemeItem.EditThemeAction)
                // The flow emits exactly one result and then completes. Group order in the list is
                // built-in, custom, then the edit action.
                flow {
                    emit(
                        GotoProviderWithSeparatedGroupsResult(
                            listOf(defaultThemesIds, otherThemesIds, actions),
                            queryText,
                            null
                        )
                    )
                }
            }
    }

    override suspend fun onListSelectionChange(selectedItem: GotoThemeItem) {
        when (selectedItem) {
            is GotoThemeItem.Theme -> {
                process(selectedItem.id)
            }

            // Highlighting the edit entry reverts any preview to the starting theme.
            GotoThemeItem.EditThemeAction -> {
                process(initialValue)
            }
        }
    }

    override fun onConfirm(actionContext: ActionContext, confirmedItem: GotoThemeItem): Boolean {
        when (confirmedItem) {
            is GotoThemeItem.Theme -> {
                process(confirmedItem.id)
            }

            GotoThemeItem.EditThemeAction -> {
                // Both steps run in one saga, so the switch back to the starting theme is started
                // before the color theme editor action is performed.
                pluginScope.saga {
                    switchToTheme(initialValue)
                    actionContext.performAction(FleetActionIds.EditColorTheme.id)
                }
            }
        }
        // Always reports the confirmation as handled.
        return true
    }

    override fun onCancel(actionContext: ActionContext) {
        process(initialValue)
    }

    /**
     * Returns as soon as the saga is launched, before the theme switch has finished.
     */
    fun process(selectedItem: ThemeId) {
        pluginScope.saga { switchToTheme(selectedItem) }
    }

    companion object : GotoProviderFactory<GotoProviderWithSeparatedGroupsResult<GotoThemeItem>> {
        val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("go-to-theme")

        override val name: String
            get() = "Color Theme…"

        override val plaqueText: String
            get() = "Theme"

        override val trigger: Trigger
            get() = FleetActionIds.ShowGotoThemePanel.id

        override val useSelectionForInitialQuery: Boolean
            get() = false

        @Composable
        override fun NoriaContext.createProvider(
            actionContext: ActionContext
        ): GotoProvider<GotoProviderWithSeparatedGroupsResult<GotoThemeItem>> {
            val scope = localPluginScope.current
            // remember keeps the starting theme fixed across recompositions, so previews applied
            // while browsing do not change what cancel restores.
            val initialValue = remember {
                val themeId = querySettingsKey(FleetFrontendSettingsKeys.theme)
                ThemeId(themeId)
            }
            return GotoThemeProvider(scope, initialValue)
        }

        override val ReadScope.placeholderText: String
            get() = "Select color theme"
    }
}
