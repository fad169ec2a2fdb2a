package fleet.frontend.run.impl.terminal

import andel.text.TextLine
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupOnClickPopup
import noria.model.Propagate

/**
 * A marked range of a terminal line with what a click on it does: [onClick] gets the clicked line and the popup
 * it may fill.
 */
data class TerminalMarkup(
  val data: TerminalMarkupData,
  val onClick: suspend (TextLine, TerminalMarkupOnClickPopup) -> Propagate,
)
