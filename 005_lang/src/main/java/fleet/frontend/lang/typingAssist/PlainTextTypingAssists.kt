package fleet.frontend.lang.typingAssist

import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.editor.typing.assists

/**
 * The typing assists of plain text: typed quotes get their closing pair and wrap a selection.
 */
val plainTextTypingAssists: TypingAssistsBuilder = assists {
  autoCloseQuote()
  embraceQuotes()
}
