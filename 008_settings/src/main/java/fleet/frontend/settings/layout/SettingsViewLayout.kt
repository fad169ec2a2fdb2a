/*
 * Lays out the settings view as a fixed-width focusable column whose content is
 * SettingsViewLayoutContent. All view state cells, the grouped settings, the location, the text
 * matcher and the location-to-document selector arrive through the constructor. Every one of them
 * except mainFocusRequester is passed on to the content through a Noria closure. Focus that enters
 * the column goes to the search field by default, while mainFocusRequester can target the column
 * as a whole.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.core.ScrollState

/**
 * The field order here differs from the argument order of SettingsViewLayoutContent, where
 * searchTextFieldFocusRequester comes fourth. When adding a field, update the constructor, the
 * closure key array and the content arguments together. The StateCell fields are the same
 * references the content receives, so it reads and writes the cells it is given.
 */
private class SettingsViewLayout(
  private val searchTextFieldFocusRequester: FocusRequester,
  private val mainFocusRequester: FocusRequester,
  private val searchInputDataCell: StateCell<TextInputData>,
  private val scrollState: StateCell<ScrollState>,
  private val lastQueryForLocation: StateCell<String>,
  private val searchData: TextInputData,
  private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  private val locationSwitcherState: StateCell<Location>,
  private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  private val location: Location,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  private val calledSettingRef: StateCell<String?>,
  private val textMatcher: TextMatching.Matcher,
  private val workspaceRoots: Set<SharedWorkspaceRootEntity>?,
  private val isLocalWorkspaceCase: Boolean
) : (NoriaContext) -> Unit {
  override fun invoke(tableOfContentStretchedLayout: NoriaContext) {
    // Opens a Noria scope that the exitScope call at the end closes. The closure and the Column
    // are both built inside it, so they must stay between the two calls.
    noria.impl.Runtime.enterScope(tableOfContentStretchedLayout, 167)
    // The column content is keyed on every captured value
    @Suppress("UNCHECKED_CAST")
    val content = noria.impl.Runtime.closure(
      arrayOf<Any?>(searchInputDataCell, scrollState, lastQueryForLocation, searchTextFieldFocusRequester, searchData, byGroupKeys, locationSwitcherState, calledGroupRef, location, lastCalledGroupState, currentGroupsState, failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher, workspaceRoots, isLocalWorkspaceCase),
      SettingsViewLayoutContent(searchInputDataCell, scrollState, lastQueryForLocation, searchTextFieldFocusRequester, searchData, byGroupKeys, locationSwitcherState, calledGroupRef, location, lastCalledGroupState, currentGroupsState, failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher, workspaceRoots, isLocalWorkspaceCase)
    ) as (NoriaContext) -> Unit
    // Width fixes the column to settingsListWidth, and defaultFocusOnEnter sends entering focus to
    // the search field. focusRequester is placed before focusGroup so that mainFocusRequester
    // targets the group that holds the children.
    Column(tableOfContentStretchedLayout, Modifier.width(settingsListWidth).defaultFocusOnEnter(searchTextFieldFocusRequester).focusRequester(mainFocusRequester).focusGroup()) {
      // The Column's own context is passed to the cached content, so the content renders inside
      // the column rather than in the outer context.
      content(it)
    }
    // Closes the scope opened at the start, after the Column has finished.
    noria.impl.Runtime.exitScope(tableOfContentStretchedLayout)
  }
}
