/*
 * Draws the settings column: a search field above a tab strip that switches between settings
 * locations. The search field keeps its text in searchInputDataCell, and the tab strip keeps the
 * selected location in locationSwitcherState. Every tab's content makes the same settingsList call
 * with the caller's location and shared state cells. What a tab shows therefore depends on the
 * location argument, not on the tab's own key.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.components.Text
import noria.ui.components.TextInputModel
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.components.tabs.Tab
import noria.ui.components.tabs.tabs
import noria.ui.core.Scroll
import noria.ui.core.ScrollState
import noria.ui.core.px
import noria.ui.withModifier

/**
 * Runs inside a ColumnScope, so the search field, the spacer and the tabs stack vertically in the
 * order they are emitted.
 */
@Composable
internal fun ColumnScope.columnContent(
  searchInputDataCell: StateCell<TextInputData>,
  scrollState: StateCell<ScrollState>,
  lastQueryForLocation: StateCell<String>,
  searchTextFieldFocusRequester: FocusRequester,
  searchData: TextInputData,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  locationSwitcherState: StateCell<Location>,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  location: Location,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledSettingRef: StateCell<String?>,
  textMatcher: TextMatching.Matcher,
  workspaceRoots: Set<SharedWorkspaceRootEntity>,
  isLocalWorkspaceCase: Boolean,
) {
  // The model keeps the input text in searchInputDataCell. The first callback replaces the scroll
  // state with a new one built from lastQueryForLocation at offset 0. The second callback stores
  // each new TextInputData back into the cell.
  val model: TextInputModel = textInputModel(
    searchInputDataCell,
    { scrollState.value = ScrollState(Scroll(lastQueryForLocation.value, 0.px)) },
    { searchInputDataCell.value = it },
  )
  // The trailing count adds up the list sizes across all groups in byGroupKeys, so groups holding
  // 3 and 2 settings show 5. A blank or whitespace-only query shows no count.
  textInput(
    model = model,
    icon = IconKeys.search,
    modifier = Modifier
      .focusRequester(searchTextFieldFocusRequester)
      .padding(start = 32.dp).width(settingsListWidth),
    placeholder = "Search settings",
    // only shown while a query is entered
    trailingContent = if (searchData.content.isNotBlank()) {
      { Text("${byGroupKeys.values.sumOf { it.size }}", maxLines = 1) }
    } else null,
  )

  Spacer(Modifier.height(24.dp))

  // Limits the tab strip to settingsListWidth, the same width given to the search field.
  withModifier(Modifier.width(settingsListWidth)) {
    // The selected tab is read from and written to locationSwitcherState. No indicator is drawn,
    // and tabRenderer draws nothing.
    tabs(
      tabs = buildList {
        // The Local tab is always added first.
        Tab(
          key = Location.Local,
          label = { _, _, _ -> Text("This device", maxLines = 1) },
          content = {
            settingsList(scrollState, byGroupKeys, calledGroupRef, location, lastCalledGroupState, currentGroupsState,
                         failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher)
          },
        ).let(::add)
        // Adds one tab per workspace root after Local, in the set's iteration order, each keyed by
        // its own Workspace location.
        workspaceRoots.mapTo(this) { workspaceRoot ->
          val workspaceLocation = Location.Workspace(workspaceRoot)
          // The label joins the name of the URI's root and the last segment of its path with a
          // double slash.
          Tab(
            key = workspaceLocation,
            label = { _, _, _ ->
              val label = workspaceRoot.uri.let { "${it.root().name}//${it.path.getName(it.path.nameCount - 1)}" }
              Text(label, maxLines = 1)
            },
            // the content always renders the currently selected location, not the tab's own one
            content = {
              settingsList(scrollState, byGroupKeys, calledGroupRef, location, lastCalledGroupState, currentGroupsState,
                           failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher)
            },
          )
        }

        // When isLocalWorkspaceCase is true, the Host tab is left out, so the strip holds only
        // Local and the workspace tabs.
        if (!isLocalWorkspaceCase) {
          Tab(
            key = Location.Host,
            label = { _, _, _ -> Text("All projects", maxLines = 1) },
            content = {
              settingsList(scrollState, byGroupKeys, calledGroupRef, location, lastCalledGroupState, currentGroupsState,
                           failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher)
            },
          ).let(::add)
        }
      },
      renderIndicator = false,
      location = locationSwitcherState as StateCell<Location?>,
      tabRenderer = { _, _, _, _ ->
      },
    )
  }
}
