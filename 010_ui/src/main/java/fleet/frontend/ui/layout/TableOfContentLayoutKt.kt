/*
 * Lays out a table of contents beside a main part, using the pixel width that BoxWithConstraints
 * reports. If the free space beside the centered main part is wider than the contents' preferred
 * width, a leading spacer pushes the contents against the main part with a fixed gap. Otherwise
 * the contents sit at the left edge and the gap may shrink.
 */
package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.compose.theme.density
import fleet.compose.theme.util.middle

import noria.NoriaContext
import noria.ui.withModifier

@Composable
fun NoriaContext.tableOfContentStretchedLayout(tableOfContent: @Composable NoriaContext.() -> Unit,
                                               mainPart: @Composable NoriaContext.() -> Unit,
                                               tocPreferredWidth: Dp,
                                               mainPartPreferredWidth: Dp) {
  BoxWithConstraints {
    val maxWidth = constraints.maxWidth
    val tocPreferredPhysicalWidth = with(density) { tocPreferredWidth.roundToPx() }
    val mainPartPreferredPhysicalWidth = with(density) { mainPartPreferredWidth.roundToPx() }
    val spacing = with(density) { 40.dp.roundToPx() }
    // Space left for the table of contents when the main part is centered
    val remainingSpaceForToc = (maxWidth - mainPartPreferredPhysicalWidth).middle() - spacing
    Row {
      // The comparison is strict, so equal widths take the fallback branch.
      if (remainingSpaceForToc > tocPreferredPhysicalWidth) {
        // Enough room: push the table of contents right next to the centered main part
        with(LocalDensity.current) {
          // Pads so the contents end where the free space ends, e.g. 160px remaining minus a 120px
          // contents gives a 40px spacer.
          Spacer(Modifier.width((remainingSpaceForToc - tocPreferredPhysicalWidth).toDp()))
        }
        withModifier(Modifier.width(tocPreferredWidth)) {
          tableOfContent()
        }
        with(LocalDensity.current) {
          Spacer(Modifier.width(spacing.toDp()))
        }
      }
      else {
        withModifier(Modifier.width(tocPreferredWidth)) {
          tableOfContent()
        }
        with(LocalDensity.current) {
          // Row measures unweighted children first; with fill false this spacer gets at most 40dp
          // of the leftover width, shrinking in narrow rows.
          Spacer(Modifier.weight(1f, false).width(spacing.toDp()))
        }
      }
      withModifier(Modifier.widthIn(min = mainPartPreferredWidth)) {
        mainPart()
      }
    }
  }
}
