package fleet.frontend.ui.gotoPanel

import fleet.compose.theme.ActionContextCollector
import fleet.frontend.localPluginScope
import fleet.util.AtomicRef
import noria.Cell
import noria.StateCell
import noria.ui.components.FocusTargetScope

/**
 * The result section under the goto panel's search field: the progress of the running search and the results of
 * [currentProvider] (none without a provider), drawn as the panel draws them ([renderResults]).
 */
@Suppress("UNUSED_PARAMETER")
internal fun invokeResultSection(
  target: FocusTargetScope,
  activeScope: GotoProviderFactory<*>,
  results: Cell<Any?>,
  actionContextCollectorRef: AtomicRef<ActionContextCollector>,
  exportType: GotoProvider.ExportType,
  currentProvider: GotoProvider<Any?>?,
  optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  searching: StateCell<Boolean>,
  pagesState: StateCell<Int>,
  query: String,
) {
  currentProvider?.renderResults(target, query, results, searching, pagesState, listOf(activeScope), target.getCurrent(localPluginScope))
}
