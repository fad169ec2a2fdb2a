@file:JvmName("QuoteHandlerFunctions")

package fleet.frontend.lang.quoteHandler

import andel.text.Text
import fleet.ast.AST

/**
 * Knows a language's quotes: whether the quote at an offset opens or closes a literal, whether its
 * pair is missing, and what closes it.
 */
interface QuoteHandler {
  fun isOpeningQuote(offset: Long, text: Text, ast: AST<*>?): Boolean
  fun isClosingQuote(offset: Long, text: Text, ast: AST<*>?): Boolean
  fun missingClosingQuote(offset: Long, text: Text, ast: AST<*>?): Boolean
  fun isInsideLiteral(offset: Long, text: Text, ast: AST<*>?): Boolean
  fun getClosingQuote(offset: Long, text: Text, ast: AST<*>?): String
  /** The pair of quotes Backspace at [offset] removes together, or null. */
  fun getRangeToDeleteOnBackspace(offset: Long, text: Text, ast: AST<*>?): LongRange? = null
}

// Over several handlers, the first handler that says yes decides.

fun isOpeningQuote(handlers: List<QuoteHandler>, offset: Long, text: Text, ast: AST<*>?): Boolean =
  handlers.any { it.isOpeningQuote(offset, text, ast) }

fun isClosingQuote(handlers: List<QuoteHandler>, offset: Long, text: Text, ast: AST<*>?): Boolean =
  handlers.any { it.isClosingQuote(offset, text, ast) }

fun missingClosingQuote(handlers: List<QuoteHandler>, offset: Long, text: Text, ast: AST<*>?): Boolean =
  handlers.any { it.isOpeningQuote(offset, text, ast) && it.missingClosingQuote(offset, text, ast) }

fun isInsideLiteral(handlers: List<QuoteHandler>, offset: Long, text: Text, ast: AST<*>?): Boolean =
  handlers.any { it.isInsideLiteral(offset, text, ast) }

/**
 * The closing quote of the first handler that sees an opening quote at [offset]; when none does,
 * the char at [offset] itself (a quote closes with its own char).
 */
fun getClosingQuote(handlers: List<QuoteHandler>, offset: Long, text: Text, ast: AST<*>?): String =
  handlers.firstOrNull { it.isOpeningQuote(offset, text, ast) }?.getClosingQuote(offset, text, ast)
  ?: text.charSequence().getAbsolute(offset).toString()
