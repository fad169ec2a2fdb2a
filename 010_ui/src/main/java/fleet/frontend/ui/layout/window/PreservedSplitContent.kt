/*
 * Fills a split with two panes that both use islandSplitPanelShape: main content goes in the first
 * pane and bottom content in the second.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

@Composable
internal fun SplitContext.PreservedSplitContent(
    main: NoriaContext.() -> Unit,
    isBottomVisible: StateCell<Boolean>,
    bottom: NoriaContext.(bottomSplitModel: SplitModel) -> Unit,
    bottomSplitModel: SplitModel,
  ) {
    first(shape = islandSplitPanelShape) { main() }
    // The second pane's visibility follows isBottomVisible, and the bottom lambda receives its own
    // bottomSplitModel.
    second(
      isBottomVisible,
      islandSplitPanelShape
    ) { bottom(bottomSplitModel) }
  }
