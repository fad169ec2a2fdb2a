/*
 * Calls historyCallback with forward set to true, binding the session, its search input cell and
 * the plugin scope to the text search query history. SearchHistoryCallbackOff differs only in that
 * flag.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.historyCallback
import fleet.frontend.ui.gotoPanel.textSearchQueryHistory
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.model.components.TextInputData

internal fun searchHistoryCallbackOn(
  session: TextSearchSessionEntity,
  searchTextInput: StateCell<TextInputData>,
  pluginScope: PluginScope,
) {
  historyCallback(
    entity = session,
    textInputData = searchTextInput,
    pluginScope = pluginScope,
    queryHistory = textSearchQueryHistory(),
    forward = true
  )
}
