/*
 * Renders the result section inside a box as a focus target. The box body is a FocusTargetScope
 * bound to the default focus requester. It reports focus through a ResultFocusStateGetter over the
 * shared focus-state holder, and its content is a ResultSectionLambda built from the same captured
 * search values. ResultFocusChangedLambda takes the same holder type and writes to it through
 * setResultFocusState.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import fleet.compose.theme.ActionContextCollector
import fleet.util.AtomicRef
import noria.Cell
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.FocusTargetScope

// Wraps the result section in a focus target driven by the default focus requester.
internal class ResultBoxLambda(private val defaultFocusRequester: FocusRequester,
                               private val resultFocusStateDelegate: MutableState<FocusState?>,
                               private val activeScope: GotoProviderFactory<*>,
                               private val results: Cell<Any?>,
                               private val actionContextCollectorRef: AtomicRef<ActionContextCollector>,
                               private val exportType: GotoProvider.ExportType,
                               private val currentProvider: GotoProvider<Any?>?,
                               private val optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
                               private val searching: StateCell<Boolean>,
                               private val pagesState: StateCell<Int>,
                               private val query: String) : Function1<NoriaBoxScope, Unit> {
    override fun invoke(box: NoriaBoxScope) {
        Runtime.enterScope(box, 749)
        // The focus state is passed as a getter rather than a value. The focus target reads
        // getResultFocusState each time it calls the getter, so it sees any later writes to the
        // holder. The section body is handed over as a closure made by Runtime.closure from an
        // empty array.
        FocusTargetScope(box,
                         defaultFocusRequester,
                         ResultFocusStateGetter(resultFocusStateDelegate),
                         Runtime.closure(arrayOf(), ResultSectionLambda(activeScope,
                                                                        results,
                                                                        actionContextCollectorRef,
                                                                        exportType,
                                                                        currentProvider,
                                                                        optionsState,
                                                                        searching,
                                                                        pagesState,
                                                                        query)))
        // Closes the scope opened on the box at the top of invoke, keeping enter and exit paired
        // on the same receiver.
        Runtime.exitScope(box)
    }
}
