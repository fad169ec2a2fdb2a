/*
 * Calls historyCallback with forward set to false, binding the session, its search input cell and
 * the plugin scope to the text search query history. SearchHistoryCallbackOn differs only in that
 * flag.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.historyCallback
import fleet.frontend.ui.gotoPanel.textSearchQueryHistory
import fleet.kernel.plugins.PluginScope
import noria.StateCell
import noria.model.components.TextInputData

internal fun searchHistoryCallbackOff(
  session: TextSearchSessionEntity,
  searchTextInput: StateCell<TextInputData>,
  pluginScope: PluginScope,
) {
  historyCallback(
    entity = session,
    textInputData = searchTextInput,
    pluginScope = pluginScope,
    queryHistory = textSearchQueryHistory(),
    forward = false,
  )
}
