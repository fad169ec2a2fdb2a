/*
 * Supplies the goto-panel list for opening a new terminal with a chosen profile. The companion
 * factory builds the provider from the action context's working directory. search merges the
 * host's user profiles and its system profile into one reactive list, followed by a separator and
 * two action entries. renderItem draws each entry, and onConfirm either opens a terminal in the
 * working directory or opens settings. Separators cannot be selected and are drawn with the shared
 * separator widget rather than as cells.
 */
package fleet.frontend.run.impl.terminal.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.common.settings.findOrInitializeInDocument
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.actions.windowEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.terminalProfileSettingsKey
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithList
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.gotoPanelPadding
import fleet.frontend.ui.gotoPanel.gotoPanelResultListSeparator
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.lookup
import fleet.kernel.rete.map
import fleet.kernel.rete.queryOf
import fleet.navigation.frontend.api.Profile
import fleet.navigation.frontend.api.TerminalLocation
import fleet.navigation.frontend.api.terminalViewTypeId
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.ListItemOpts

/**
 * pluginScope hosts the coroutine that onConfirm launches. workingDir sets both the host whose
 * profiles are listed and the directory where new terminals start.
 */
class NewTerminalWithProfileGotoProvider(
  val pluginScope: PluginScope,
  private val workingDir: FileAddress
) : GotoProviderWithList<NewTerminalWithProfileElement>() {
  companion object : GotoProviderFactory<GotoProviderWithListResult<NewTerminalWithProfileElement>> {
    override val name: String get() = "Terminal Profile"
    override val plaqueText: String? get() = null
    override val trigger: Trigger get() = newTerminalWithProfileActionId

    override val useSelectionForInitialQuery: Boolean get() = false
    override val ReadScope.placeholderText: String get() = "Select profile for new terminal"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): NewTerminalWithProfileGotoProvider {
      // requireNotNull throws IllegalArgumentException when the action context has no
      // terminalWorkingDirKey, so the provider is never built without a directory.
      val workingDir = requireNotNull(actionContext[terminalWorkingDirKey]) { "Unknown working directory for new terminal" }
      return NewTerminalWithProfileGotoProvider(
        pluginScope = findPluginScope(RunPlugin),
        workingDir = workingDir
      )
    }
  }

  /**
   * Declared reactive to match search, whose flow keeps emitting as profile data changes instead
   * of returning a single result.
   */
  override val reactive: Boolean = true

  override fun emptyText(): String = "No profiles found"

  @Composable
  override fun NoriaContext.renderItem(
    item: NewTerminalWithProfileElement,
    opts: ListItemOpts,
    matcher: GotoMatcher,
  ) {
    // Separators return early with the shared separator widget, which is why the text selection
    // below treats Separator as unreachable.
    if (item is NewTerminalWithProfileElement.Separator) {
      gotoPanelResultListSeparator()
      return
    }

    defaultListCell(
      opts,
      { popupItemCellColors(it) },
      Modifier.height(24.dp).padding(horizontal = gotoPanelPadding)
    ) { colors ->
      Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // These labels must stay identical to the strings in matches, or match highlighting would
        // disagree with filtering.
        val mainText = when (item) {
          is NewTerminalWithProfileElement.EditProfiles -> "Edit Terminal Profiles…"
          is NewTerminalWithProfileElement.SelectDefaultProfile -> "Select Default Terminal Profile…"
          is NewTerminalWithProfileElement.ProfileWithMeta -> item.profile.name
          is NewTerminalWithProfileElement.Separator -> error("unreachable")
        }
        UiText(
          buildStringWithMatcher(
            text = mainText,
            matcher = matcher.toMatcher(),
            color = colors.text,
          ),
          trim = Trim.End,
        )
        // Only profile rows show the command line and an optional right-hand badge; the two action
        // entries show just their label.
        if (item is NewTerminalWithProfileElement.ProfileWithMeta) {
          UiText(
            buildStringWithMatcher(
              text = item.profile.commandLine,
              matcher = matcher.toMatcher(),
              color = colors.secondaryText,
            ),
            trim = Trim.End,
          )

          // Default is checked before System, so a system profile flagged default (no user default
          // exists) shows "Default", not "System".
          val rightText = when {
            item.default -> "Default"
            item.system -> "System"
            else -> null
          }
          if (rightText != null) {
            // The weighted spacer takes the remaining Row width and pushes the badge to the right
            // edge.
            Spacer(Modifier.weight(1f))
            UiText(
              buildStringWithMatcher(
                text = rightText,
                matcher = matcher.toMatcher(),
                color = colors.secondaryText,
              ),
              trim = Trim.End,
            )
          }
        }
      }
    }
  }

  /**
   * Keeps the cursor off separators, so keyboard selection skips them.
   */
  override fun ReadScope.isSelectable(item: NewTerminalWithProfileElement): Boolean =
    item !is NewTerminalWithProfileElement.Separator

  /**
   * Gives separators their own key and one shared key to every other entry, since separators are
   * not drawn as the fixed 24dp cells.
   */
  override fun ReadScope.heightKey(item: NewTerminalWithProfileElement): Any =
    when (item) {
      is NewTerminalWithProfileElement.Separator -> "separator"
      else -> "item"
    }

  /**
   * A separator always matches so it survives filtering; profiles match by name only, although
   * renderItem also highlights their command line.
   */
  override fun matches(item: NewTerminalWithProfileElement, matcher: GotoMatcher): Boolean =
    when (item) {
      is NewTerminalWithProfileElement.EditProfiles -> matcher.matches("Edit Terminal Profiles…")
      is NewTerminalWithProfileElement.ProfileWithMeta -> matcher.matches(item.profile.name)
      is NewTerminalWithProfileElement.Separator -> true
      is NewTerminalWithProfileElement.SelectDefaultProfile -> matcher.matches("Select Default Terminal Profile…")
    }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: NewTerminalWithProfileElement) {
    // The window is read before launching, so the coroutine shows its result in the window the
    // action came from.
    val window = actionContext.windowEntity
    pluginScope.launch {
      when (confirmedItem) {
        is NewTerminalWithProfileElement.ProfileWithMeta -> {
          navigate(terminalViewTypeId, TerminalLocation.New(workingDir, confirmedItem.profile), ShowOpts(windowEntity = window))
        }
        is NewTerminalWithProfileElement.EditProfiles -> {
          // The settings file lives on the same host as the working directory.
          val settingJsonAddr = FileAddress(workingDir.hostId, topLevelSettingsFileProtocolPath())
          val doc = LazySettingsDocument { settingJsonAddr }
          val settingsDocument = doc.getOrCreateDocument()
          // When this returns an offset, the editor opens there; when it returns null, navigate
          // gets no offset.
          val initOffset = terminalProfileSettingsKey.findOrInitializeInDocument(settingsDocument)
          navigate(settingJsonAddr, initOffset?.toInt(), ShowOpts(windowEntity = window))
        }
        is NewTerminalWithProfileElement.SelectDefaultProfile -> {
          navigateToDefaultTerminalProfileSetting(window)
        }
        is NewTerminalWithProfileElement.Separator -> error("unreachable")
      }
    }
  }

  /**
   * The list is never filtered here; queryText is only passed through into each result.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<NewTerminalWithProfileElement>> {
    return flow {
      // reported turns true on any update. Without it, an update that leaves the content unchanged
      // (no user profiles, no system profile) would equal the initial state, and the filter below
      // would block the only emission.
      data class SearchRes(val systemProfile: Profile?, val hasUserDefault: Boolean, val userProfiles: PersistentList<NewTerminalWithProfileElement>, val reported: Boolean = false)
      val state = MutableStateFlow(SearchRes(null, false, persistentListOf()))
      coroutineScope {
        launch {
          // Re-runs on every change to the host's profile entity; each run rebuilds the user list
          // from scratch.
          queryOf(workingDir.hostId).lookup(ProfileEntity.hostAttr).map {
            it.defaultProfile to it.userProfiles
          }.collect { (defaultProfileName, userProfiles) ->
            var hasUserDefault = false
            // If several user profiles share the default name, each is marked default.
            // hasUserDefault is true if any one matches.
            val newUserProfiles = userProfiles.fold(persistentListOf<NewTerminalWithProfileElement>()) { acc, profile ->
              val isDefault = profile.name == defaultProfileName
              hasUserDefault = hasUserDefault || isDefault
              acc.add(NewTerminalWithProfileElement.ProfileWithMeta(profile, isDefault, false))
            }
            state.update { state -> state.copy(hasUserDefault = hasUserDefault, userProfiles = newUserProfiles, reported = true) }
          }
        }
        launch {
          // The system profile is looked up once; only user profiles update reactively.
          val systemProfile = systemProfile(workingDir.hostId)
          state.update { state -> state.copy(systemProfile = systemProfile, reported = true) }
        }
        // Skip the initial empty state and wait briefly so both sources can contribute before emitting. The state
        // is compared, not its first value dropped: when both sources report before this collector subscribes, the
        // first value it sees is already theirs.
        val initial = state.value
        /**
         * The state flow never completes, so this collect runs until the consumer cancels the
         * flow. Example: system S plus user U1 named as default gives [S (system, not default), U1
         * (default), Separator, EditProfiles, SelectDefaultProfile].
         */
        state.filter { it != initial }.debounce(50).collect { (systemProfile, hasUserDefault, userProfiles) ->
          // The system profile counts as default only when no user profile is marked as default.
          val systemProfileWithMeta = systemProfile?.let { NewTerminalWithProfileElement.ProfileWithMeta(it, !hasUserDefault, true) }
          // The system profile, when present, always comes first.
          val allProfiles = systemProfileWithMeta?.let { userProfiles.add(0, it) } ?: userProfiles
          // With no profiles at all there is no separator, and the result is just [EditProfiles,
          // SelectDefaultProfile].
          val profilesWithCreate = if (allProfiles.isEmpty()) allProfiles else allProfiles.add(NewTerminalWithProfileElement.Separator)
          val profilesWithButtons = profilesWithCreate.add(NewTerminalWithProfileElement.EditProfiles).add(NewTerminalWithProfileElement.SelectDefaultProfile)
          emit(GotoProviderWithListResult(profilesWithButtons, queryText, null))
        }
      }
    }
  }
}
