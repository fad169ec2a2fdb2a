/*
 * Adapts the settings list pane's column to a plain function of its column scope. It holds all the
 * state cells and data that the pane's content needs and, when invoked, passes them to the
 * columnContent extension in the order that function takes them. The cells are passed as they are,
 * so whatever columnContent reads or writes through them is the state of whoever built this
 * object. The one value changed on the way is the workspace root set, which becomes empty when
 * null.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.compose
import noria.ui.core.ScrollState

/**
 * The settings list pane's column (whose scope is also a rendering context): the search field, then the tabs of the
 * locations with the settings list (see [columnContent]).
 */
internal class SettingsViewLayoutContent(
  private val searchInputDataCell: StateCell<TextInputData>,
  private val scrollState: StateCell<ScrollState>,
  private val lastQueryForLocation: StateCell<String>,
  private val searchTextFieldFocusRequester: FocusRequester,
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
  private val isLocalWorkspaceCase: Boolean,
) : (ColumnScope) -> Unit {
  /**
   * The cast requires the column scope given by the caller to also be a NoriaContext, as the class
   * doc says. Any other ColumnScope fails with a ClassCastException before anything is drawn.
   * columnContent then runs inside that context's compose block.
   */
  override fun invoke(columnScope: ColumnScope) = (columnScope as NoriaContext).compose {
    // workspaceRoots may be null in this class; orEmpty hands columnContent an empty set in that
    // case, so it never gets a null root set.
    columnScope.columnContent(searchInputDataCell, scrollState, lastQueryForLocation, searchTextFieldFocusRequester, searchData, byGroupKeys,
                              locationSwitcherState, calledGroupRef, location, lastCalledGroupState, currentGroupsState,
                              failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher, workspaceRoots.orEmpty(),
                              isLocalWorkspaceCase)
  }
}
