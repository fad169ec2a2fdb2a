/*
 * Composable content for a focus target. It draws the result section inside its own Runtime scope,
 * opened on the focus target's receiver. All captured values, including the provider, results
 * cell, options, searching flag, page count and query, go to invokeResultSection unchanged.
 * GotoSearchFieldLambda makes the same call directly on the search field, without the focus
 * wrapper.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.compose.theme.ActionContextCollector
import fleet.util.AtomicRef
import noria.Cell
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.FocusTargetScope

internal class ResultSectionLambda(private val activeScope: GotoProviderFactory<*>,
                                   private val results: Cell<Any?>,
                                   private val actionContextCollectorRef: AtomicRef<ActionContextCollector>,
                                   private val exportType: GotoProvider.ExportType,
                                   private val currentProvider: GotoProvider<Any?>?,
                                   private val optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
                                   private val searching: StateCell<Boolean>,
                                   private val pagesState: StateCell<Int>,
                                   private val query: String) : @Composable (FocusTargetScope) -> Unit {
    @Composable
    override fun invoke(focusTargetScope: FocusTargetScope) {
        Runtime.enterScope(focusTargetScope, 748)
        invokeResultSection(
            focusTargetScope,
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
        // Mirrors the enterScope call above with the same receiver so that scope nesting stays
        // balanced.
        Runtime.exitScope(focusTargetScope)
    }
}
