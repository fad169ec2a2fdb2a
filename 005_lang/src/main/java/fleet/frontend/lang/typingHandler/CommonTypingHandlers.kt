package fleet.frontend.lang.typingHandler

import fleet.frontend.editor.typing.DefaultTypingHandler
import fleet.frontend.editor.typing.typingHandlers
import fleet.kernel.plugins.ContributionScope

/**
 * The quote typing handler of every language: a typed quote wraps the selection or gets its
 * closing pair.
 */
internal object CommonQuoteTypingHandler : AbstractQuoteTypingHandler() {
  override fun symbolIsQuote(c: Char): Boolean = c == '"' || c == '\'' || c == '`'
}

/**
 * The typing handlers of every language without typing assists of its own. Contributed handlers
 * replace the default one (getTypingHandlers), so the default typing, the end of every chain, is
 * contributed with them.
 */
fun ContributionScope.commonTypingHandlers() {
  typingHandlers(DefaultTypingHandler, CommonQuoteTypingHandler)
}
