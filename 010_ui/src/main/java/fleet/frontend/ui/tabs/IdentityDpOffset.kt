/*
 * Offset transform that returns its argument unchanged, used to reset drag offsets.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.unit.DpOffset

internal object IdentityDpOffset : (DpOffset) -> DpOffset {
  override fun invoke(offset: DpOffset): DpOffset {
    return offset
  }

}
