package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import noria.SimpleStateCell
import noria.StateCell
import noria.ui.core.FocusNode
import noria.ui.core.LayoutNode
import noria.ui.core.UIRoot
import noria.ui.core.positionInWindow

/**
 * Every change goes through StateCell.update, and each method replaces a single field of its cell.
 */
class UIInspectorModel(
  val navigationPoint: StateCell<DpOffset?>,
  val isHighlightingLayoutRectEnabled: StateCell<Boolean>,
  val isHighlightingFocusLoopEnabled: StateCell<Boolean>,
  val state: StateCell<UIInspectorState>,
) {
  /** The root of the inspected window's render tree, once known. */
  val uiRoot: StateCell<UIRoot?> = SimpleStateCell(null)

  /** The focus node the inspector shows as selected. */
  val focusNode: StateCell<FocusNode?> = SimpleStateCell(null)

  /** The source location (where a node was made) last picked in the inspector's trees. */
  val selectedSourceLocation: StateCell<Any?> = SimpleStateCell(null)

  fun selectSourceRange(location: Any) {
    selectedSourceLocation.update { location }
  }

  /** Highlights the first layout node among [nodes] (its bounds in the window); nodes without bounds clear the highlight. */
  fun highlightNodes(nodes: List<Any?> = emptyList()) {
    val layoutNode = nodes.filterIsInstance<LayoutNode>().firstOrNull()
    if (layoutNode != null) highlightRect(IntRect(layoutNode.positionInWindow(), layoutNode.size)) else invalidateHighlightedRect()
  }

  fun clearHighlightNodes() {
    invalidateHighlightedRect()
  }

  fun navigateTo(point: DpOffset) {
    navigationPoint.update {
      point
    }
  }

  fun clearNavigationPoint() {
    navigationPoint.update {
      null
    }
  }

  /**
   * This clears the rect to null, the same value a fresh UIInspectorState starts with.
   */
  fun invalidateHighlightedRect() {
    state.update {
      it.copy(highlightedRect = null)
    }
  }

  fun highlightRect(rect: IntRect) {
    state.update {
      it.copy(highlightedRect = rect)
    }
  }

  fun focusLoop(current: Set<IntRect>, loop: List<Set<IntRect>>) {
    state.update {
      it.copy(focusLoopState = FocusLoopState(current, loop))
    }
  }

  /**
   * This resets to an empty FocusLoopState instead of null, because focusLoopState is
   * non-nullable.
   */
  fun invalidateFocusRects() {
    state.update {
      it.copy(focusLoopState = FocusLoopState())
    }
  }
}
