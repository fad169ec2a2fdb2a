package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import noria.StateCell

/**
 * Every change goes through StateCell.update, and each method replaces a single field of its cell.
 */
class UIInspectorModel(
  val navigationPoint: StateCell<DpOffset?>,
  val isHighlightingLayoutRectEnabled: StateCell<Boolean>,
  val isHighlightingFocusLoopEnabled: StateCell<Boolean>,
  val state: StateCell<UIInspectorState>,
) {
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
