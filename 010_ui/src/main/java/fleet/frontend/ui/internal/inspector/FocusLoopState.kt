package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.IntRect

/**
 * The focus loop the UI inspector highlights: the rects of the focused node, and of each node the
 * focus visits next, in order. Empty when nothing is highlighted.
 */
data class FocusLoopState(
  val current: Set<IntRect> = emptySet(),
  val loop: List<Set<IntRect>> = emptyList(),
)
