/*
 * Callable that stores its tree model in focus data under the variables-tree key.
 */
package fleet.frontend.debug

import fleet.compose.foundation.FocusDataContext
import noria.ui.components.tree.TreeModel

internal class PutTreeModelFocusData(private val model: TreeModel<Any?>) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    // The key expects a TreeModel<Any>, so the nullable-typed model is cast unchecked.
    @Suppress("UNCHECKED_CAST")
    focusData.put(InternalDebugDataKeys.variablesTreeModel, model as TreeModel<Any>)
  }
}
