/*
 * Builds the composable body of the goto search field from the panel and the captured search
 * state: the active factory, the results cell, the options, the paging and searching cells, and
 * the query. Each of its two parts is drawn between its own Runtime.enterScope and exitScope pair
 * on the searchField receiver. The result part passes every captured value to invokeResultSection
 * unchanged.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.compose.theme.ActionContextCollector
import fleet.util.AtomicRef
import noria.Cell
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.FocusTargetScope

// Search field content: child provider list (when the base scope has children) followed by the result section.
internal class GotoSearchFieldLambda(private val gotoPanel: GotoPanel,
                                     private val activeScope: GotoProviderFactory<*>,
                                     private val results: Cell<Any?>,
                                     private val actionContextCollectorRef: AtomicRef<ActionContextCollector>,
                                     private val exportType: GotoProvider.ExportType,
                                     private val currentProvider: GotoProvider<Any?>?,
                                     private val optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
                                     private val searching: StateCell<Boolean>,
                                     private val pagesState: StateCell<Int>,
                                     private val query: String) : @Composable (FocusTargetScope) -> Unit {
    @Composable
    override fun invoke(searchField: FocusTargetScope) {
        // The check reads the base scope from the panel each time it is invoked, not the captured
        // activeScope. If the base scope has no child scopes, only the result section is rendered.
        if (gotoPanel.baseScope().childScopes.isNotEmpty()) {
            Runtime.enterScope(searchField, 744)
            searchField.childProviders(gotoPanel.scopes)
            Runtime.exitScope(searchField)
        }
        Runtime.enterScope(searchField, 745)
        invokeResultSection(
            searchField,
            activeScope,
            results,
            actionContextCollectorRef,
            exportType,
            currentProvider,
            optionsState,
            searching,
            pagesState,
            query,
        )
        // Closes the scope opened before the result section, so the enter and exit calls on
        // searchField stay balanced.
        Runtime.exitScope(searchField)
    }
}
