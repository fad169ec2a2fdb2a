/*
 * Packages the full argument set for one settings location as a composable function object, so it
 * can be handed around and invoked later with only a NoriaContext. The ten values are captured at
 * construction and forwarded unchanged to NoriaContext.location on every invocation. The StateCell
 * fields are held by reference, so scroll position, called group and setting, current groups and
 * failed validations are shared with whoever created them.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.ui.core.ScrollState

/**
 * Identical in shape to SettingsLocationSecond and SettingsLocationThird; the three differ only by
 * type, so callers can use them as distinct classes for the same rendering.
 */
internal class SettingsLocationFirst(
  private val scrollState: StateCell<ScrollState>,
  private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  private val location: Location,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  private val calledSettingRef: StateCell<String?>,
  private val textMatcher: TextMatching.Matcher
) : @Composable (NoriaContext) -> Unit {
  /**
   * Arguments are passed in constructor order; adding or reordering a field here means changing
   * the location call to match.
   */
  @Composable override fun invoke(context: NoriaContext) = context.location(scrollState, byGroupKeys, calledGroupRef, location, lastCalledGroupState, currentGroupsState, failedValidationSetState, lazyDocumentByLocation, calledSettingRef, textMatcher)
}
