/*
 * Lays out one settings group: a column from GroupColumnContent draws the group's content, and for
 * a group with no subgroups a second box of the same size is stacked on top to report visibility
 * through GroupCullingBox. Both children get the state cells this class receives, so selection,
 * validation and current-group state are shared by them. The settingsGroup value reaches only the
 * visibility box, never the column.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import fleet.kernel.plugins.PluginScope
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class GroupContent(private val isSubgroup: Boolean, private val groupName: String, private val textMatcher: TextMatching.Matcher, private val groupProperties: List<SettingProperty>, private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument, private val pluginScope: PluginScope, private val settingsLocation: Location, private val failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>, private val calledSettingRef: StateCell<String?>, private val subgroups: List<Pair<SettingsGroup, List<SettingProperty>>>, private val idx: Int, private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>, private val calledGroup: SettingsGroup, private val debouncedCalledGroupForHighlighting: SettingsGroup, private val lastCalledGroupState: StateCell<SettingsGroup?>, private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>, private val settingsGroup: SettingsGroup) :
  @Composable (BoxScope) -> Unit {
  @Composable override operator fun invoke(boxScope: BoxScope) {
    // The cast requires the BoxScope handed in to also be a NoriaContext; any other scope throws
    // ClassCastException here.
    val context = boxScope as NoriaContext
    Runtime.enterScope(context, 119)
    // The sixteen values captured for Runtime.closure match the GroupColumnContent arguments.
    // GroupColumnContent takes subgroups right after groupProperties, not after calledSettingRef
    // as this class does, so keep that order when editing. The let wraps the instance in a
    // composable lambda of ColumnScope.
    context.Column(content = Runtime.closure(arrayOf(isSubgroup, groupName, textMatcher, groupProperties, lazyDocumentByLocation, pluginScope, settingsLocation, failedValidationListState, calledSettingRef, subgroups, idx, calledGroupRef, calledGroup, debouncedCalledGroupForHighlighting, lastCalledGroupState, currentGroupState), GroupColumnContent(isSubgroup, groupName, textMatcher, groupProperties, subgroups, lazyDocumentByLocation, pluginScope, settingsLocation, failedValidationListState, calledSettingRef, idx, calledGroupRef, calledGroup, debouncedCalledGroupForHighlighting, lastCalledGroupState, currentGroupState).let { c -> @Composable { s: ColumnScope -> c(s) } }))
    Runtime.exitScope(context)
    // Only leaf groups track their own visibility; a group with subgroups leaves that to them.
    if (subgroups.isEmpty()) {
      // matchParentSize is a BoxScope member, hence with(boxScope). It makes this box take the
      // column's size without changing the outer box's, so the culling layout below spans exactly
      // the group.
      context.Box(with(boxScope) { Modifier.matchParentSize() }, propagateMinConstraints = true, content = Runtime.closure(arrayOf(currentGroupState, idx, settingsGroup), GroupCullingBox(currentGroupState, idx, settingsGroup)))
    }
  }
}
