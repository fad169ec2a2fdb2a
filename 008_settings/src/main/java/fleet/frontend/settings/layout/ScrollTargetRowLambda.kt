/*
 * Lays out one full-width Row for a ScrollTarget. ScrollTargetRowLambda is the content that
 * ScrollTarget calls. It builds the Row on the scroll context it was created with and attaches
 * page-scroll actions bound to the shared scrollState and the given target. It then fills the Row
 * with a RowContentLambda, which renders the focusable column. Control thus passes from the scroll
 * area, through this row, down to the column content, all between one enterScope and exitScope on
 * that context.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime.closure
import noria.impl.Runtime.enterScope
import noria.impl.Runtime.exitScope
import noria.ui.components.pageScrollContextActions
import noria.ui.core.ScrollState

/**
 * thisScroll is the context handed to ScrollContentLambda. All layout here uses it, and the
 * ScrollTarget argument serves only the scroll actions.
 */
internal class ScrollTargetRowLambda(private val thisScroll: NoriaContext,
                                     private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
                                     private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
                                     private val location: Location,
                                     private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
                                     private val calledSettingRef: StateCell<String?>,
                                     private val lastCalledGroupState: StateCell<SettingsGroup?>,
                                     private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
                                     private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
                                     private val textMatcher: TextMatching.Matcher,
                                     private val scrollState: StateCell<ScrollState>,
) : @Composable (ScrollTarget) -> Unit {
  /**
   * Each call opens and closes exactly one scope on thisScroll around the Row.
   */
  @Composable override fun invoke(scrollTarget: ScrollTarget) {
    enterScope(thisScroll, 182)
    thisScroll.Row(
        modifier =
            Modifier
                .pageScrollContextActions(scrollState, scrollTarget)
                .fillMaxWidth(),
        content = closure(arrayOf<Any?>(byGroupKeys,
                                        calledGroupRef,
                                        location,
                                        lazyDocumentByLocation,
                                        calledSettingRef,
                                        lastCalledGroupState,
                                        currentGroupsState,
                                        failedValidationSetState,
                                        textMatcher,
                                        scrollState),
                          RowContentLambda(byGroupKeys,
                                           calledGroupRef,
                                           location,
                                           lazyDocumentByLocation,
                                           calledSettingRef,
                                           lastCalledGroupState,
                                           currentGroupsState,
                                           failedValidationSetState,
                                           textMatcher,
                                           scrollState)),
    )
    // Closes the scope opened at the start of invoke on the same context.
    exitScope(thisScroll)
  }
}
