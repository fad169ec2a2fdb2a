/*
 * Produces a default VisibleOffsets with both offsets -1, empty text, and a new Any() on each
 * call.
 */
package fleet.frontend.run.impl.terminal.view

import andel.text.Text
import fleet.frontend.run.impl.terminal.VisibleOffsets

internal data object VisibleOffsetsDefault: () -> VisibleOffsets {
  override operator fun invoke(): VisibleOffsets = VisibleOffsets(-1L, -1L, Text.makeText(""), Any())
}
