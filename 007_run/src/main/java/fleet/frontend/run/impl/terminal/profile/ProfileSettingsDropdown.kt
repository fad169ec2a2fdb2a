/*
 * Renders a settings dropdown for choosing the default terminal profile. A remembered cell builds
 * the profile list: a system entry that starts without a profile and is replaced once a background
 * fetch returns the host's system profile, followed by user profiles read from the settings
 * document. The consumer appends a separator and an edit entry, maps the stored default name to an
 * item, and writes the chosen item's name back to the document. The edit entry opens the settings
 * file at the profiles key and closes the popup.
 */
package fleet.frontend.run.impl.terminal.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.settings.changeInDocument
import fleet.common.settings.findOrInitializeInDocument
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.run.impl.terminal.terminalDefaultProfileSettingsKey
import fleet.frontend.run.impl.terminal.terminalProfileSettingsKey
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.frontend.ui.settings.dropDownListWithCustomMapping
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.performAction
import noria.set
import noria.state
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.defaultListCellHeight

/**
 * Used as the dropdown's title.
 */
const val DEFAULT_PROFILE_UI_SETTINGS_NAME = "Default profile"

@Composable
fun NoriaContext.customProfileSettingsRenderer(lazyDocument: LazySettingsDocument, matcher: TextMatching.Matcher) {
  val window = LocalWindowEntity.current
  val pluginScope = LocalPluginScope.current
  val allProfilesCell = rememberCell {
    // Starting with a System item that has no profile keeps the list non-empty before the fetch
    // ends, so the System lookup in value always finds an entry.
    val systemProfileCell = state {
      ProfileDropdown.Item.System(null)
    }
    // The host id comes from the settings file's address, so the system profile is fetched for
    // that host; setting the state cell recomputes the list with the fetched profile.
    LaunchedBackgroundEffect {
      val hostId = lazyDocument.getFileAddress().hostId
      val fetched = systemProfile(hostId)
      systemProfileCell set ProfileDropdown.Item.System(fetched)
    }

    // The System item always comes first, followed by user profiles in settings order.
    val profiles = buildList<ProfileDropdown.Item> {
      add(read(systemProfileCell))
      for (profile in lazyQuerySettingsKey(terminalProfileSettingsKey, lazyDocument)) {
        add(ProfileDropdown.Item.User(profile))
      }
    }
    profiles
  }
  CellConsumer(allProfilesCell) { allProfilesState ->
    val allProfiles = allProfilesState.value
    val listItems: List<ProfileDropdown> = buildList {
      addAll(allProfiles)
      add(ProfileDropdown.Separator)
      add(ProfileDropdown.EditProfiles)
    }

    dropDownListWithCustomMapping(
      title = DEFAULT_PROFILE_UI_SETTINGS_NAME,
      matcher = matcher,
      items = listItems,
      width = 111.dp,
      value = {
        val name = lazyQuerySettingsKey(terminalDefaultProfileSettingsKey, lazyDocument)
        val systemProfile by lazy {
          // Lazy, so this search runs only when no user profile matches; the stored name "system",
          // or a name no profile has (for example a deleted profile "zsh"), falls back to the
          // System item.
          allProfiles.first { it is ProfileDropdown.Item.System }
        }
        when (name) {
          "system" -> systemProfile
          else -> allProfiles.firstOrNull { it.name == name } ?: systemProfile
        }
      },
      set = { profile ->
        val name = when (profile) {
          is ProfileDropdown.Item.System -> "system"
          is ProfileDropdown.Item.User -> profile.profile.name
          else -> error("unreachable")
        }
        terminalDefaultProfileSettingsKey.changeInDocument(lazyDocument.getOrCreateDocument(), name)
      },
      itemType = { item ->
        when (item) {
          // The separator gets its own type, and itemFilter below admits only profile items; the
          // cast in itemContents and the error branch in set rely on that filter.
          ProfileDropdown.Separator -> "separator"
          else -> "item"
        }
      },
      itemFilter = { item -> item is ProfileDropdown.Item },
      itemContents = { item, _ ->
        //appearance in popup does not change if item is highlighted
        item as ProfileDropdown.Item
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
          UiText(item.name, color = theme[ThemeKeys.TextPrimary])
          // The program is shown only when a profile is present, so the System item shows nothing
          // here until its fetch completes.
          item.profile?.program?.let { UiText(it, color = theme[ThemeKeys.TextDimmed]) }
          if (item is ProfileDropdown.Item.System) {
            // The dimmed "System" tag distinguishes the system entry from a user profile of the
            // same name.
            UiText("System", color = theme[ThemeKeys.TextDimmed])
          }
        }
      },
      itemContent = { item, default ->
        if (item is ProfileDropdown.Separator) {
          // The separator is drawn as a padded line rather than a list cell.
          horizontalSeparator(Modifier.padding(vertical = 4.dp))
        }
        else {
          // Rows are capped at 100.dp wide, inside the dropdown's 111.dp width.
          defaultListCell(
            opts = default,
            colorsProvider = { popupItemCellColors(default) },
            modifier = Modifier.height(defaultListCellHeight).widthIn(max = 100.dp),
            content = { colors ->
              Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                when (item) {
                  is ProfileDropdown.Item -> {
                    UiText(item.name, colors.text)
                    // The command line appears only when a profile is present, so it is absent for
                    // the System item before its fetch completes.
                    item.profile?.commandLine?.let { commandLine ->
                      UiText(commandLine, colors.secondaryText)
                    }
                    if (item is ProfileDropdown.Item.System) {
                      // The weighted spacer pushes the "System" label to the row's right edge.
                      Spacer(Modifier.weight(1f))
                      UiText("System", colors.secondaryText)
                    }
                  }
                  ProfileDropdown.EditProfiles -> {
                    UiText(
                      text = "Edit Terminal Profiles…",
                      color = colors.text,
                      modifier = Modifier.clickable(
                        onClick = {
                          pluginScope.launch {
                            // The work is launched in the plugin scope, and the popup is closed
                            // right after without waiting for it; the document is created if
                            // missing, and the returned offset of the profiles key, possibly null,
                            // positions the navigation in the current window.
                            val settingsDocument = lazyDocument.getOrCreateDocument()
                            val offset = terminalProfileSettingsKey.findOrInitializeInDocument(settingsDocument)
                            navigate(lazyDocument.getFileAddress(), offset?.toInt(), ShowOpts(window = window))
                          }
                          actionContext.performAction(CommonTrigger.ClosePopup)
                        }
                      )
                    )
                  }
                  // The separator is handled by the branch above, so this branch is not reached.
                  ProfileDropdown.Separator -> error("unreachable")
                }
              }
            })
        }
      },
    )
  }
}
