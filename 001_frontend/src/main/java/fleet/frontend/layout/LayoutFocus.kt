package fleet.frontend.layout

/**
 * Whether this node holds the focus: its window is focused and every node on the way down from the
 * window is the focused child of its parent.
 */
val LayoutEntity.isFocused: Boolean
  get() {
    var node: LayoutEntity = this
    while (true) {
      val parent = node.parent ?: return (node as? WindowEntity)?.focused == true
      if (parent.focusedChild != node) return false
      node = parent
    }
  }
