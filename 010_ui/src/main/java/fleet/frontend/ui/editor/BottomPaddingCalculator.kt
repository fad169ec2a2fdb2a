/*
 * Builds a composable lambda that yields the editor's bottom padding: the larger of the status bar
 * height and the overscroll padding. The status bar height counts only when the local status bar
 * flag is on and either bar is enabled.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import fleet.frontend.FeatureFlags
import noria.NoriaContext
import noria.StateCell
import noria.cell
import noria.ui.core.ScrollState

private fun bottomPaddingCalculator(
  isNavigationBarEnabled: Boolean,
  isStatusBarEnabled: Boolean,
  verticalScrollStateModel: StateCell<ScrollState>,
  overscrollKind: OverscrollKind,
  paddingTop: Dp,
): @Composable NoriaContext.() -> Dp = {
  val localStatusBarPaddingBottom: Dp =
    if (FeatureFlags.localStatusBar && (isNavigationBarEnabled || isStatusBarEnabled)) statusBarHeight else 0.dp
  val overscrollPadding: Dp =
    overscrollPadding(
      cell {
        // A scroll state with no measured size yet counts as zero content height, so the
        // overscroll padding still gets a value.
        read(verticalScrollStateModel).scrollSize?.height ?: 0.dp
      },
      overscrollKind,
      paddingTop
    )
  max(localStatusBarPaddingBottom, overscrollPadding)
}
