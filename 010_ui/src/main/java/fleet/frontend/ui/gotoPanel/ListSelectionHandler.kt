/*
 * Converts a list selection into navigation data for the focus context. invoke reads the selection
 * of the list held in the shared reference and, when the selection is non-empty, stores a
 * NavigationData under the navigation key.
 */
package fleet.frontend.ui.gotoPanel

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.NavigationParameters
import kotlin.jvm.internal.Ref
import noria.ClosureContext
import noria.ui.components.list.ListModel
import noria.ui.components.list.onListSelectionChange

internal class ListSelectionHandler(
  private val listModel: Ref.ObjectRef<ListModel<*>?>,
  private val navFn: (suspend ClosureContext.(Any?) -> NavigationParameters),
) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    val selectedItems = with(focusData) {
      // listModel is a lateinit value that must be set before the first selection change
      onListSelectionChange(listModel.element
                            ?: throw UninitializedPropertyAccessException("lateinit property listModel has not been initialized"))
    }
    // An empty selection stores no navigation data.
    if (!selectedItems.isEmpty()) {
      focusData.put(NavigationDataKeys.navigationData,
        NavigationData(requireSmartMode = false) {
          // The navigation body runs navFn once per selected item, in selection order, with the
          // focus context as receiver.
          selectedItems.map { item ->
            navFn(focusData, item.item)
          }
        })
    }
  }
}
