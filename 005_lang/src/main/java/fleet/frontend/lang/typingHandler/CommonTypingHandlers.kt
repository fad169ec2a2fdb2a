package fleet.frontend.lang.typingHandler

import fleet.frontend.editor.typing.typingHandlers
import fleet.kernel.plugins.ContributionScope

/**
 * The quote typing handler of every language: a typed quote wraps the selection or gets its
 * closing pair.
 */
internal object CommonQuoteTypingHandler : AbstractQuoteTypingHandler() {
  override fun symbolIsQuote(c: Char): Boolean = c == '"' || c == '\'' || c == '`'
}

fun ContributionScope.commonTypingHandlers() {
  typingHandlers(CommonQuoteTypingHandler)
}
