/*
 * Builds the window's main column: the nested left, right and bottom split layout on top, with an
 * optional status bar beneath it. The constructor hands its state cells and panel renderers
 * unchanged to WindowGridSplitViewContent, which reads them. This class adds only the status bar
 * decision and its styling.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.frontend.FeatureFlags
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.components.StatusBarView
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.SplitModel
import noria.ui.withModifier

internal class WindowGridColumnContent(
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
  private val window: WindowEntity?,
) : @Composable (NoriaColumnScope) -> Unit {
  @Composable
  override fun invoke(columnScope: NoriaColumnScope) {
    with(columnScope) {
      // Weight 1f gives the split view all column height that the status bar below does not use.
      withModifier(Modifier.weight(1f), WindowGridSplitViewContent(
        leftSplitLength,
        isLeftVisible,
        left,
        rightSplitLength,
        bottomSplitLength,
        main,
        isBottomVisible,
        bottom,
        isRightVisible,
        right,
      ))

      // The status bar appears only when the localStatusBar flag is off, the window is non-null,
      // and hasEmptyStateRenderer returns false for that window.
      if (!FeatureFlags.localStatusBar && window != null && !hasEmptyStateRenderer(window)) {
        StatusBarView(
          (if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) {
            Modifier.padding(horizontal = 4.dp)
          }
          else {
            Modifier
          })
            .focusGroup()
        )
      }
    }
  }
}
