package fleet.frontend.ui.tabs

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import noria.ui.components.split.SplitPart

/**
 * Where a dragged tab goes if it is dropped now: with no [targetPart], into the group at [sourcePart] of [split];
 * else into a new group that splits that one as [layout] says, on the [targetPart] side. [rect] is the area shown.
 */
internal data class SplitState(
  val split: SplitPanelEntity,
  val layout: SplitLayout,
  val sourcePart: SplitPart,
  val targetPart: SplitPart?,
  val rect: Rect,
)

/** Which side panels of the window were visible when the drag started. */
internal data class WasVisible(val leftPanel: Boolean, val rightPanel: Boolean, val bottomPanel: Boolean)

/** The height of a tab group's row of tab headers. */
internal fun Density.tabRowHeight(): Dp = 32.dp
