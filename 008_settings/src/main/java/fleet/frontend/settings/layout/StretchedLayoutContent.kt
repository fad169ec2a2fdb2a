/*
 * Renders the settings table of contents for one location inside a fixed-width focus group. The
 * groups that have properties are sorted by their position in the full group list. They are then
 * passed, with the shared state cells, to tableOfContent. The call runs inside a state scope keyed
 * by the location, so each location keeps its own table state, and enter and exit must stay paired
 * around it. The settings document is supplied lazily and chosen by location.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.components.TextInputData
import noria.model.components.TreeState
import noria.ui.withModifier

internal class StretchedLayoutContent(
  private val location: Location,
  private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  private val searchData: TextInputData,
  private val calledGroupRef: StateCell<Pair<SettingsGroup?, Boolean>>,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup?>>>,
  private val durableTreeState: StateCell<TreeState>,
  private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup?>>>,
  private val theGroupBeforeLastCalledGroupState: StateCell<SettingsGroup?>,
  private val localLazySettingsDocument: LazySettingsDocument,
  private val hostLazySettingsDocument: LazySettingsDocument,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
) : (NoriaContext) -> Unit {
  override fun invoke(noriaContext: NoriaContext): Unit {
    noriaContext.withModifier(Modifier.focusGroup().width(tableOfContentsWidth)) {
      // The table of contents state is keyed by the location
      noriaState?.enterScope(location)
      // Groups missing from SettingsGroups.all get index -1 and so sort first.
      val filteredGroups = byGroupKeys.keys.sortedBy { g -> SettingsGroups.all.indexOf(g) }
      tableOfContent(this,
                     byGroupKeys,
                     isSearchActive = searchData.content.isNotBlank(),
                     calledGroupRef = calledGroupRef,
                     lastCalledGroupState = lastCalledGroupState,
                     currentGroupsState = currentGroupsState,
                     groupsToRender = filteredGroups,
                     durableTreeState = durableTreeState,
                     failedValidationSetState = failedValidationSetState,
                     theGroupBeforeLastCalledGroupState = theGroupBeforeLastCalledGroupState) {
        // Local and Host each use their own lazy document; any other location falls back to a
        // project-scoped document.
        when (location) {
          Location.Local -> localLazySettingsDocument.getOrCreateDocument()
          Location.Host -> hostLazySettingsDocument.getOrCreateDocument()
          else -> lazyDocumentByLocation(setOf(SettingsLocation.PROJECT)).getOrCreateDocument()
        }
      }
      // Exit only after tableOfContent returns; when noriaState is null, neither enter nor exit
      // runs.
      noriaState?.exitScope()
    }
  }
}
