/*
 * Supplies a scroll-state transform that returns a copy with the offset reset to zero and other
 * fields kept.
 */
package fleet.frontend.ui.notifications

import androidx.compose.ui.unit.DpOffset
import noria.ui.core.ScrollState

internal fun DescriptionScrollOffset() = (fun ScrollState.(): ScrollState {
                    return copy(offset = DpOffset.Zero)
                })
