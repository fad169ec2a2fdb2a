package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import noria.model.LastAppearedDataKey
import noria.ui.components.tree.TreeModel

/**
 * Data keys the debugger's own views put into the focus data: the session of the view, and the tree
 * model of the variables view.
 */
internal object InternalDebugDataKeys {
  val session: LastAppearedDataKey<DebugSessionEntity> = LastAppearedDataKey("fleet.frontend.debug/session")
  val variablesTreeModel: LastAppearedDataKey<TreeModel<Any>> = LastAppearedDataKey("fleet.frontend.debug/variables-tree-model")
}
