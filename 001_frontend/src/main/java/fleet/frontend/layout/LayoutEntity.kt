package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup

/**
 * A node of a window's layout tree: windows hold panels, panels hold splits and tab groups, tab groups
 * hold tabs. The counters are (entity type, counter) pairs that tell which node was focused or shown last.
 */
interface LayoutEntity : LegacyEntity {
  var parent: LayoutEntity?

  var focusCounter: Pair<EID, Long>?

  var useCounter: Pair<EID, Long>?

  /** The nodes whose parent is this one. */
  val children: List<LayoutEntity>
    get() = lookup(LayoutEntity::parent, this)

  /** The child focused last, or null when none was focused. */
  val focusedChild: LayoutEntity?
    get() = children.filter { it.focusCounter != null }.maxByOrNull { it.focusCounter!!.second }

  /** Called on a parent whose focused child lost focus. */
  fun releaseFocus() {}

  /** Makes [child] the shown child of this node. */
  fun showChild(changeScope: ChangeScope, child: LayoutEntity, showOpts: ShowOpts) {}

  /** Forgets the child [childEid], which is being moved out of this node. */
  fun detachChild(changeScope: ChangeScope, childEid: EID) {}

  fun isChildVisible(child: LayoutEntity): Boolean = true

  /**
   * Whether this node holds the focus: its window is focused and every node on the way down from the
   * window is the focused child of its parent.
   */
  val isFocused: Boolean
    get() {
      var node: LayoutEntity = this
      while (true) {
        val parent = node.parent ?: return (node as? WindowEntity)?.focused == true
        if (parent.focusedChild != node) return false
        node = parent
      }
    }
}
