/*
 * Fills a settings tab column in two steps. First it calls renderTopLevelGroup for one group with
 * its properties and subgroups. Then it calls renderGroup for the last entry of groupsToRender.
 * Each call runs inside its own runtime scope. Both calls get the same location, document lookup,
 * called-group, validation and text-matcher state.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import kotlin.jvm.internal.Ref

private class SettingsTabColumnContent(
  private val groupsToRender: List<Pair<SettingsGroup, List<SettingProperty>>>,
  private val location: Location,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  private val calledGroup: Pair<SettingsGroup, Boolean>?,
  private val debouncedCalledGroup: SettingsGroup?,
  private val calledSettingRef: StateCell<String?>,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  private val textMatcher: TextMatching.Matcher,
  private val groupIndex: Ref.IntRef,
  private val settingsGroup: SettingsGroup,
  private val properties: List<SettingProperty>,
  private val subgroups: List<Pair<SettingsGroup.Subgroup, List<SettingProperty>>>,
) : @Composable (ColumnScope) -> Unit {
  @Composable override fun invoke(receiver: ColumnScope) {
    // The cast requires the column receiver to also be a NoriaContext; any other ColumnScope
    // throws ClassCastException here.
    val fleetScope = receiver as NoriaContext
    // Each render call is bracketed by enterScope and exitScope on the same context, with a
    // different constant for each call, and the first scope is exited before the second is
    // entered.
    Runtime.enterScope(fleetScope, 178)
    renderTopLevelGroup(
      fleetScope,
      groupIndex,
      settingsGroup,
      properties,
      subgroups,
      location,
      lazyDocumentByLocation,
      calledGroupRef,
      calledGroup,
      debouncedCalledGroup,
      calledSettingRef,
      lastCalledGroupState,
      currentGroupsState,
      failedValidationSetState,
      textMatcher,
    )
    Runtime.exitScope(fleetScope)
    // last() throws NoSuchElementException on an empty list, so groupsToRender must hold at least
    // one entry.
    val (lastSettingsGroup, lastSettingsGroupProperties) = groupsToRender.last()
    Runtime.enterScope(fleetScope, 179)
    // For this group, Int.MAX_VALUE is passed as the index and no subgroups are given. Only the
    // group half of calledGroup is forwarded. The boolean is true just when this last group is
    // itself a Subgroup.
    renderGroup(
      fleetScope,
      Int.MAX_VALUE,
      lastSettingsGroup,
      lastSettingsGroupProperties,
      listOf(),
      location,
      lazyDocumentByLocation,
      calledGroupRef,
      calledGroup?.first,
      debouncedCalledGroup,
      calledSettingRef,
      lastCalledGroupState,
      currentGroupsState,
      lastSettingsGroup is SettingsGroup.Subgroup,
      failedValidationSetState,
      textMatcher,
    )
    Runtime.exitScope(fleetScope)
  }
}
