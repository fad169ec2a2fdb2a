/*
 * Lays out the window's panels as three nested part-preserving splits. A horizontal split holds
 * the left panel, a horizontal split inside it holds the right panel, and a vertical split inside
 * that places the bottom panel under the main content. Each split is bound to its own length state
 * cell. Each side panel renders only while its visibility cell reads true, and it receives that
 * split's model. Inset padding and split options depend on the islands layout keys.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.PanelsStyle
import noria.NoriaContext
import noria.StateCell
import noria.read
import noria.ui.components.split.SplitAnimation
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitModel
import noria.ui.components.split.SplitPart
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.partPreserveSplitView

internal class WindowGridSplitViewContent(
  private val leftSplitLength: StateCell<Dp>,
  private val isLeftVisible: StateCell<Boolean>,
  private val left: NoriaContext.(SplitModel) -> Unit,
  private val rightSplitLength: StateCell<Dp>,
  private val bottomSplitLength: StateCell<Dp>,
  private val main: NoriaContext.() -> Unit,
  private val isBottomVisible: StateCell<Boolean>,
  private val bottom: NoriaContext.(SplitModel) -> Unit,
  private val isRightVisible: StateCell<Boolean>,
  private val right: NoriaContext.(SplitModel) -> Unit,
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext) {
    with(context) {
      // Each of the three splits passes 360 dp and this 200 dp minimum to PartPreserve.
      val minSize = 200.dp
      // The outer split preserves FIRST, the left part, while both inner splits preserve SECOND,
      // the right and bottom parts.
      val stretchPolicy = StretchPolicy.PartPreserve(SplitPart.FIRST, 360.dp, minSize, animation = SplitAnimation())

      // rounded panels get their own inset unless the splitter is preserved
      val modifier = if (IslandsLayoutKeys.panelsStyleKey.current == PanelsStyle.Rounded && !IslandsLayoutKeys.panelsPreserveSplitterKey.current) {
        Modifier.padding(4.dp)
      }
      else {
        Modifier
      }

      val options = islandSplitViewOptions().let {
        // When the splitter is preserved, FIRST is pinned in keepSizes, and this same options
        // value goes to all three splits.
        if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) it.copy(keepSizes = setOf(SplitPart.FIRST)) else it
      }

      partPreserveSplitView(SplitDirection.HORIZONTAL, stretchPolicy, options, leftSplitLength, modifier) { splitModel ->
        if (isLeftVisible.read()) {
          left(splitModel)
        }
        partPreserveSplitView(SplitDirection.HORIZONTAL,
                              StretchPolicy.PartPreserve(SplitPart.SECOND, 360.dp, minSize, animation = SplitAnimation()),
                              options,
                              rightSplitLength,
                              Modifier) { rightModel ->
          partPreserveSplitView(SplitDirection.VERTICAL,
                                StretchPolicy.PartPreserve(SplitPart.SECOND, 360.dp, minSize, animation = SplitAnimation()),
                                options,
                                bottomSplitLength,
                                Modifier) { bottomModel ->
            main()
            if (isBottomVisible.read()) {
              bottom(bottomModel)
            }
          }
          if (isRightVisible.read()) {
            right(rightModel)
          }
        }
      }
    }
  }
}
