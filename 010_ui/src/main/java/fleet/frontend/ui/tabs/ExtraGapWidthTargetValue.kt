package fleet.frontend.ui.tabs

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import noria.NoriaContext
import noria.StateCell
import noria.readNonReactive
import noria.ui.core.ScrollState

// Scroll width minus the gap reserved for the add-tool button, or zero while the scroll size is unknown.
internal class ExtraGapWidthTargetValue(
  private val durableScrollState: StateCell<ScrollState>,
) : (NoriaContext) -> Dp {
  override fun invoke(memo: NoriaContext): Dp {
    // scrollSize stays null until the scroll area has been measured.
    val viewportWidth = durableScrollState.readNonReactive().scrollSize?.width
    return if (viewportWidth != null) {
      // This is not clamped: a width below addToolGapSize gives a negative Dp.
      viewportWidth - addToolGapSize
    } else {
      0.dp
    }
  }
}
