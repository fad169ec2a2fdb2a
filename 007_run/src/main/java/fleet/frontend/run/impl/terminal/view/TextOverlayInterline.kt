/*
 * Presents a terminal text overlay as an editor interline: a focusable overlay, one line high,
 * placed above its line, that passes events on.
 */
package fleet.frontend.run.impl.terminal.view

import andel.lines.Interline
import andel.lines.LineBasedHeight
import fleet.frontend.run.impl.terminal.TerminalContext

/**
 * As a data class, instances with equal entity and context compare equal.
 */
internal data class TextOverlayInterline(val entity: TerminalTextOverlayEntity, val context: TerminalContext) : Interline {
  override val binding: Interline.Binding
    get() = Interline.Binding.AboveLine
  override val focusable: Boolean
    get() = true
  override val propagateEvents: Boolean
    get() = true
  override val placement: Interline.Placement
    get() = Interline.Placement.Overlay
  override val height: LineBasedHeight
    get() = LineBasedHeight(1L)
}
