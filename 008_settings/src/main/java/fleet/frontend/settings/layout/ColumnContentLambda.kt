/*
 * Renders each settings group in a column by passing it, with its index, to renderGroup. All
 * groups share the same navigation, current-group and validation cells, so a change to one cell
 * reaches every group.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.ColumnScope
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.read
import noria.ui.composeContent
import noria.ui.core.ScrollState

/**
 * The groups of the settings list, in its column (whose scope is also a rendering context): each group at its index,
 * the one navigated to highlighted for a while.
 */
internal class ColumnContentLambda(
  private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  private val scrollState: StateCell<ScrollState>,
  private val location: Location,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  private val calledSettingRef: StateCell<String?>,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  private val textMatcher: TextMatching.Matcher,
) : (ColumnScope) -> Unit {
  /**
   * The column scope must also be a NoriaContext; any other scope fails this cast.
   */
  override fun invoke(columnScope: ColumnScope) = (columnScope as NoriaContext).composeContent {
    // Only the group of the navigation request is used; with no request it is null.
    val calledGroup = read(calledGroupRef)?.first
    // Computed once per pass, so every group gets the same delayed value.
    val debouncedCalledGroupForHighlighting = debouncedNonNullValue(calledGroup, SETTINGS_TOC_DEBOUNCE_DELAY_MS)
    // Groups render in the map's iteration order, so idx is the group's position in that order,
    // starting at 0.
    byGroupKeys.entries.forEachIndexed { idx, (settingsGroup, groupProperties) ->
      renderGroup(idx, settingsGroup, groupProperties, emptyList(), location, lazyDocumentByLocation, calledGroupRef, calledGroup,
                  debouncedCalledGroupForHighlighting, calledSettingRef, lastCalledGroupState, currentGroupsState, false,
                  failedValidationSetState, textMatcher)
    }
  }
}
