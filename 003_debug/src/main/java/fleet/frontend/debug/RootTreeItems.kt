/*
 * Builds the top-level rows of debugger trees as functions of a read scope. One builder turns each
 * stack of a session into a tree item. The other lists a stack frame's watches, sorted with
 * WatchOrderComparator, and then the frame's variables that no bound watch refers to. Watch rows
 * also receive the editing state, tool view, session and active frame.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.getVariables
import fleet.common.debug.getWatches
import fleet.common.debug.stacks
import fleet.frontend.navigation.ViewEntity
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class RootTreeItems(private val session: DebugSessionEntity) : (ReadScope) -> List<TreeItem<Any>> {
  override fun invoke(scope: ReadScope): List<TreeItem<Any>> {
    val reactiveStacks = session.stacks
    return reactiveStacks.map { frame ->
      frame.toTreeItem()
    }
  }
}

internal class StackFrameRootTreeItems (val stackFrame: DebugStackFrameEntity,
                             private val editingState: BoundDebugWatchEntity?,
                             private val toolEntity: ViewEntity<*>,
                             private val debugSession: DebugSessionEntity,
                             private val activeFrame: DebugStackFrameEntity) : (ReadScope) -> List<TreeItem<Any>> {
  override fun invoke(scope: ReadScope) : List<TreeItem<Any>> {
    val watchItems = stackFrame.getWatches()
      .sortedWith(WatchOrderComparator())
      .map { boundWatch ->
        boundWatch.toTreeItem(
          editingState,
          toolEntity,
          debugSession,
          activeFrame
        )
      }

    // For each variable, the lookup finds bound watches whose _variable equals it; a second match
    // throws IllegalArgumentException, so the whole list fails rather than picking one.
    val variableItems = stackFrame.getVariables()
      .filter { variable ->
        // keep only variables that no watch is bound to
        val boundWatches = lookupImpl(DbContext.threadBound.impl, _variable, variable, BoundDebugWatchEntity::class)
        var single: Any? = null
        var found = false
        for (element in boundWatches) {
          if (found) {
            throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $_variable and value $variable")
          }
          single = element
          found = true
        }
        single == null
      }
      .map { it.toTreeItem() }

    // Watches always come first, so two watches and three unbound variables give five rows with
    // the watches at the top.
    return watchItems + variableItems
  }
}
