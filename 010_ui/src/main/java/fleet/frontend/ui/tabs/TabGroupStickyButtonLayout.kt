/*
 * Places a tab row's sticky buttons at the right edge of the visible viewport. An outer full-width
 * box is shifted right; an inner box of tab-row height blocks mouse events, fades overflowing
 * content and paints the panel background behind the builder's content.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.NoriaContext
import noria.ui.components.mouseBlocker

internal class TabGroupStickyButtonLayout(
    private val layoutScope: CullingLayoutMeasureScope,
    private val builder: (NoriaContext.() -> Unit),
) : @Composable (NoriaContext, IntRect) -> Unit {
  @Composable
  override fun invoke(scope: NoriaContext, viewport: IntRect): Unit = with(layoutScope) {
    // The viewport's right pixel edge is converted to dp using the layout scope's density, then
    // reduced by addToolGapSize; e.g. 800 px at density 2 gives 400.dp minus the gap.
    val buttonsOffset = viewport.right.toDp() - addToolGapSize
    scope.Box(modifier = Modifier.fillMaxWidth().offset(x = buttonsOffset, y = 0.dp)) {
      // Modifier order matters: the 4.dp gradient is drawn before the 4.dp start padding, so it
      // fills that strip, while the background starts after it and still covers the 6.dp end
      // padding.
      Box(
        modifier = Modifier
          .mouseBlocker()
          .height(tabRowHeight())
          .offset(x = -2.dp, y = 0.dp)
          .drawOverflowGradient(
            gradientWidth = 4.dp,
            bgColor = theme[ThemeKeys.tabPanelBackground],
            bgAlignment = Alignment.CenterStart,
          )
          .padding(start = 4.dp)
          .background(theme[ThemeKeys.tabPanelBackground])
          .padding(end = 6.dp),
        contentAlignment = Alignment.CenterStart,
      ) {
        builder()
      }
    }
  }
}
