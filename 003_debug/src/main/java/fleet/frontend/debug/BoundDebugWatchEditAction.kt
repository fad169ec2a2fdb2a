/*
 * Begins editing a bound watch: it creates a watch document and editor at the active frame's
 * position for the session, records the watch as the one being edited in the tool view, then
 * updates the variables tree.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.navigation.ViewEntity
import noria.model.Requirement
import noria.model.components.TreePath
import noria.ui.components.tree.TreeModel

internal class BoundDebugWatchEditAction(
  private val activeFrame: DebugStackFrameEntity,
  private val boundWatch: BoundDebugWatchEntity,
  private val debugSessionEntity: DebugSessionEntity,
  private val toolEntity: ViewEntity<*>,
  private val variablesTreeModel: Requirement<TreeModel<Any>>,
  private val treePath: TreePath,
) : (PerformChangeScope) -> Unit {

  override fun invoke(scope: PerformChangeScope) {
    val position = activeFrame.position
    // Needs both a live bound watch and a frame position, because the editor is created at that
    // position.
    if (boundWatch.exists() && position != null) {
      scope.createWatchDocumentAndEditor(boundWatch, position, debugSessionEntity.debugSessionId)
      scope.setEditingWatchEntity(
        toolEntity,
        boundWatch
      )
      // Clears any active tree search before the watch's row is selected by its tree path.
      scope.getValue(variablesTreeModel).cancelSearch()
      scope.getValue(variablesTreeModel).select(treePath)
    }
  }

}
