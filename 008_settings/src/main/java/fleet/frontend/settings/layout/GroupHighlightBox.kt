/*
 * Outermost wrapper for one group's layout: it places a Box that passes its minimum constraints to
 * its content and puts a GroupContent inside it. Control then runs from GroupContent to
 * GroupColumnContent for the settings themselves and, for leaf groups, from GroupCullingBox to
 * GroupCullingLayout to GroupVisibilityEffect, which writes currentGroupState. Nothing here reads
 * the values; all seventeen are forwarded unchanged.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Box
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

internal class GroupHighlightBox(private val isSubgroup: Boolean, private val groupName: String, private val textMatcher: TextMatching.Matcher, private val groupProperties: List<SettingProperty>, private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument, private val pluginScope: PluginScope, private val settingsLocation: Location, private val failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>, private val calledSettingRef: StateCell<String?>, private val subgroups: List<Pair<SettingsGroup, List<SettingProperty>>>, private val idx: Int, private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>, private val calledGroup: SettingsGroup, private val debouncedCalledGroupForHighlighting: SettingsGroup, private val lastCalledGroupState: StateCell<SettingsGroup?>, private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>, private val settingsGroup: SettingsGroup) :
  @Composable (NoriaContext) -> Unit {
  /**
   * Unlike GroupContent, this receives the NoriaContext directly, so no cast is needed.
   */
  @Composable override operator fun invoke(context: NoriaContext) {
    // The captured array and the GroupContent arguments list the same seventeen values in the same
    // order; a new parameter has to be added to the constructor, the array and the call alike.
    context.Box(propagateMinConstraints = true, content = Runtime.closure(arrayOf(isSubgroup, groupName, textMatcher, groupProperties, lazyDocumentByLocation, pluginScope, settingsLocation, failedValidationListState, calledSettingRef, subgroups, idx, calledGroupRef, calledGroup, debouncedCalledGroupForHighlighting, lastCalledGroupState, currentGroupState, settingsGroup), GroupContent(isSubgroup, groupName, textMatcher, groupProperties, lazyDocumentByLocation, pluginScope, settingsLocation, failedValidationListState, calledSettingRef, subgroups, idx, calledGroupRef, calledGroup, debouncedCalledGroupForHighlighting, lastCalledGroupState, currentGroupState, settingsGroup).let { c -> @Composable { s: BoxScope -> c(s) } }))
  }
}
