/*
 * Perform handler that calls historyCallback with the same view, input state, plugin scope, query
 * history and callback as HistoryActionFirst.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.editor.historyCallback
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.ui.gotoPanel.textSearchQueryHistory
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.model.PerformScope
import noria.model.components.TextInputData

internal class HistoryActionSecond(
  private val view: SearchViewEntity,
  private val textInputData: StateCell<TextInputData>,
  private val pluginScope: PluginScope,
  private val callback: (String) -> Unit,
) : (PerformScope) -> Unit {
  override fun invoke(p1: PerformScope) {
    // Passes false for the flag that HistoryActionFirst sets to true.
    historyCallback(view, textInputData, pluginScope, textSearchQueryHistory(), false, callback)
  }
}
