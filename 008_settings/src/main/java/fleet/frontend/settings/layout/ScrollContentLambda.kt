/*
 * Fills a scroll area with the settings row. ScrollContentLambda enters a scope on the scroll
 * context and calls ScrollTarget with a ScrollTargetRowLambda built from that context and its ten
 * settings values, then exits the same scope. The row lambda keeps the scroll context, so the row
 * is laid out there rather than on anything ScrollTarget supplies.
 */
package fleet.frontend.settings.layout

import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import fleet.common.settings.SettingsLocation
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime.enterScope
import noria.impl.Runtime.exitScope
import noria.ui.core.ScrollState

/**
 * Only forwards its values: it keeps no state and reads none of them itself.
 */
internal class ScrollContentLambda(private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
                                   private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
                                   private val location: Location,
                                   private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
                                   private val calledSettingRef: StateCell<String?>,
                                   private val lastCalledGroupState: StateCell<SettingsGroup?>,
                                   private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
                                   private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
                                   private val textMatcher: TextMatching.Matcher,
                                   private val scrollState: StateCell<ScrollState>,
) : Function1<NoriaContext, Unit> {
  override fun invoke(scrollContext: NoriaContext) {
    enterScope(scrollContext, 183)
    // The content lambda is built anew on each call. scrollContext is passed first, as the context
    // the row will be laid out in.
    scrollContext.ScrollTarget(
        content =
            ScrollTargetRowLambda(scrollContext,
                                  byGroupKeys,
                                  calledGroupRef,
                                  location,
                                  lazyDocumentByLocation,
                                  calledSettingRef,
                                  lastCalledGroupState,
                                  currentGroupsState,
                                  failedValidationSetState,
                                  textMatcher,
                                  scrollState),
    )
    // Must match the enterScope above on the same context.
    exitScope(scrollContext)
  }
}
