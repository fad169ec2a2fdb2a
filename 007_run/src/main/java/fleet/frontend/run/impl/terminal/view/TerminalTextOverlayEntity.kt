package fleet.frontend.run.impl.terminal.view

/**
 * An overlay drawn in the terminal's text at [offset]; while [grabFocus] is set, the overlay takes the
 * focus and the drops of the terminal view.
 */
interface TerminalTextOverlayEntity : TerminalOverlayEntity {
  var offset: Long
  var grabFocus: Boolean
}
