package fleet.frontend.lang.typingAssist

import andel.editor.MutableDocument
import andel.editor.TransientEditor
import andel.editor.handleDefaultTyping
import andel.editor.insert
import andel.editor.moveCaret
import andel.editor.moveCaretRelatively
import andel.operation.Operation
import andel.operation.compose
import andel.operation.plus
import andel.shiftBackward
import andel.text.Text
import andel.text.TextRange

import fleet.ast.AST
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.frontend.editor.editorconfig.CommonTypingSettingsKeys
import fleet.frontend.editor.editorconfig.CommonTypingSettingsValues
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indent.desiredIndent
import fleet.frontend.lang.indent.indenter
import fleet.frontend.lang.quoteHandler.QuoteHandler
import fleet.frontend.lang.quoteHandler.getClosingQuote
import fleet.frontend.lang.quoteHandler.getQuoteHandlers
import fleet.frontend.lang.quoteHandler.isClosingQuote
import fleet.frontend.lang.quoteHandler.isInsideLiteral
import fleet.frontend.lang.quoteHandler.isOpeningQuote
import fleet.frontend.lang.quoteHandler.missingClosingQuote

fun TypingAssistsBuilder.autoCloseQuote(quoteSymbols: String = "\"'`") {
  char("auto-close-quote($quoteSymbols)") {
    inputFilter = quoteSymbols
    selectionFilter = onlyCaret
    // An unset setting counts as enabled, so quotes auto-close by default.
    condition(equals(CommonTypingSettingsKeys.autoCloseQuotes, or("true", null)))
    handler {
      if (tryAutoinsertPairQuote(it.input)) stopPropagation else continuePropagation
    }
  }
}

fun TypingAssistsBuilder.autoCloseTrippleQuotes(quoteSymbol: Char) {
  char("auto-close-quote($quoteSymbol)") {
    inputFilter = quoteSymbol.toString()
    selectionFilter = onlyCaret

    handler {

      // count the quotation marks before and after the caret
      val offset = currentCaret.offset.toInt()
      val sequence = document.text.charSequence()
      // count symbols before
      var countOfQuotesBefore = 0 // before caret offset
      // The loop ends at -1, where getOrNull returns null, so quotes reaching the start of the
      // text are still counted.
      for (i in (offset - 1) downTo -1) {
        val prevSymbol = sequence.getOrNull(i) ?: break
        if (prevSymbol == quoteSymbol) countOfQuotesBefore++
        else break
      }

      // count symbols after
      var countOfQuotesAfter = 0 // after caret offset
      while (sequence.getOrNull(offset + countOfQuotesAfter) == quoteSymbol) countOfQuotesAfter++

      // before is less than two? Then it is just symbol-by-symbol typing
      if (countOfQuotesBefore < 2) return@handler continuePropagation

      val ast = getActualAST()
      // A caret at the very end of the text has no leaf under it, so the last leaf stands in.
      val leaf = ast?.root()?.let { it.leafByOffset(currentCaret.offset) ?: it.lastLeaf() }

      // the leaf under the caret starts at the caret: skip when the leaf to the left
      // reaches further back than the typed quotes
      if (leaf != null && leaf.startOffset == offset.toLong()) {
        val node = leaf.leafLeft()
        // The left leaf holds more than the typed quotes, so those quotes belong to an earlier
        // token rather than opening a new string.
        if (node != null && offset - node.startOffset > countOfQuotesBefore) {
          // propagate default typing logic
          return@handler continuePropagation
        }
      }

      // One leaf spans every quote on both sides of the caret, so the quotes are content of a
      // single token.
      if (leaf != null &&
          leaf.startOffset < offset - countOfQuotesBefore // quotes are before caret
          && leaf.endOffset >= offset + countOfQuotesAfter) // quotes are after caret
      {
        // propagate default typing logic
        return@handler continuePropagation
      }

      // third quote typed: complete a triple-quoted string
      if (countOfQuotesBefore == 2 && countOfQuotesAfter == 0) {
        // The typed quote plus three closing ones: `""|` becomes `""""""` with the caret at 3,
        // inside the triple quotes.
        insert(currentCaret.offset, "$quoteSymbol$quoteSymbol$quoteSymbol$quoteSymbol")
        moveCaret(offset + 1L)
        return@handler stopPropagation
      }

      // inside a string with as many quotes after the caret as before: keep them balanced
      if (countOfQuotesBefore > 2 && countOfQuotesAfter == countOfQuotesBefore) {
        // One quote for the keystroke and one to keep both sides equal: 3 before and 3 after
        // become 4 and 4 once the caret moves past the first.
        insert(currentCaret.offset, "$quoteSymbol$quoteSymbol")
        moveCaret(offset + 1L)
        return@handler stopPropagation
      }
      return@handler continuePropagation
    }
  }
}

fun TypingAssistsBuilder.embraceQuotes(quoteSymbols: String = "\"'`") {
  char("embrace-quotes($quoteSymbols)") {
    inputFilter = quoteSymbols
    // Runs only with a selection, so the range below has at least one character.
    selectionFilter = onlySelection
    condition(equals(CommonTypingSettingsKeys.embrace, or(CommonTypingSettingsValues.yes, null)))
    handler {
      embraceSelectionWithQuotes(currentCaret.selection, it.input, quoteSymbols)
      stopPropagation
    }
  }
}

/**
 * Handle edge cases when quote around string literal is about to be typed
 */
internal fun TransientEditor.embraceSelectionWithQuotes(selection: TextRange, typed: String, quoteSymbols: String) {
  val leftSymbolOffset = selection.start
  // This is the last selected character, not the end offset.
  val rightSymbolOffset = selection.end - 1L

  val leftSymbol = document.text.charSequence(leftSymbolOffset, (leftSymbolOffset + 1))[0]
  val rightSymbol = document.text.charSequence(rightSymbolOffset, selection.end)[0]
  // A length above 1 stops a lone quote from counting as both the opening and the closing quote.
  if (leftSymbol == rightSymbol && selection.length > 1L && leftSymbol in quoteSymbols) {
    // the selection is already quoted: replace its quotes with the typed ones
    document.edit(Operation.replaceAt(leftSymbolOffset, leftSymbol.toString(), typed,
                                      document.text.charsCount()).compose(
                  Operation.replaceAt(rightSymbolOffset, rightSymbol.toString(), typed,
                                      document.text.charsCount())))
  }
  else {
    // standard logic
    document.edit(
      Operation.insertAt(selection.end, typed, document.text.charsCount()).compose(
      Operation.insertAt(leftSymbolOffset, typed, document.text.charsCount() + 1))
    )
  }
}

internal suspend fun TransientEditor.tryAutoinsertPairQuote(typed: String): Boolean {
  val quoteHandler = document.getQuoteHandlers()
  val ast = getActualAST()
  val text = document.text
  val offset = currentCaret.offset

  // An escaped quote gets plain default typing and no pair.
  if (isTypingEscapeQuote(offset, text, quoteHandler, ast)) return false

  // closing quote typed, just move caret by one
  if (offset < text.charsCount() && text.charSequence().getAbsolute(offset).toString() == typed &&
      isClosingQuote(quoteHandler, offset, text, ast)) {
    moveCaretRelatively(1)
    return true
  }

  // the same quote right before the caret: leave it to default typing
  if (offset > 1L) {
    val leftSymbol = text.charSequence().getAbsolute(offset - 1L)
    if (leftSymbol.toString() == typed) {
      return false
    }
  }

  // open quote typed
  handleDefaultTyping(typed)

  // The AST, caret and text are re-read because default typing just changed them.
  val _ast = getActualAST()
  val _offset = currentCaret.offset
  val _text = document.text

  // verify that we were typing an open quote
  val charBeforeCaret = _offset - 1
  if (isOpeningQuote(quoteHandler, charBeforeCaret, _text, _ast) &&
      missingClosingQuote(quoteHandler, charBeforeCaret, _text, _ast) &&
      // but not right before an identifier
      (_offset == _text.charsCount() || !_text.charSequence().getAbsolute(_offset).isUnicodeIdentifierPart())) {

    val closingQuote = getClosingQuote(quoteHandler, charBeforeCaret, _text, _ast)
    document.edit(Operation.insertAt(_offset, closingQuote, document.text.charsCount()))
  }
  // True even without a closing quote, since the character is already typed.
  return true
}
private fun isTypingEscapeQuote(
  offset: Long,
  text: Text,
  quoteHandler: List<QuoteHandler>,
  ast: AST<*>?,
): Boolean {
  if (offset == 0L) return false
  // an odd number of backslashes before the caret escapes the typed quote
  val offsetSlash = text.shiftBackward(offset - 1, charArrayOf('\\'))
  // An odd count means the last backslash escapes the typed quote.
  val slashCount = offset - offsetSlash - 1
  return slashCount % 2 != 0L && isInsideLiteral(quoteHandler, offset, text, ast)
}

suspend fun TransientEditor.tryBreakString(
  underCaretLeaf: SyntaxNode,
  openQuoteSymbol: String = "\"",
  closeQuoteSymbol: String = "\"",
  embraceWithParenth: Boolean = false,
): Boolean {
  val originCaretOffset = currentCaret.offset

  if (originCaretOffset == underCaretLeaf.startOffset) {
    // the caret is at the beginning of the string, do not break the token :)
    return false
  }
  // split string template into two and add `+` operator between them
  //
  // for example, `"explode {caret}explode"` becomes `"explode "` + \n `"explode"`
  var edits = Operation.empty()

  val totalLength = document.text.charsCount()
  var caretShift = 0
  if (embraceWithParenth) {
    // Both offsets refer to the text before any edit; the caret moves one right for the inserted
    // "(".
    edits += Operation.insertAt(underCaretLeaf.startOffset, "(", totalLength) +
             Operation.insertAt(underCaretLeaf.endOffset, ")", totalLength)
    caretShift += 1
  }
  edits += Operation.insertAt(originCaretOffset, "$closeQuoteSymbol +\n$openQuoteSymbol", totalLength)
  // The 3 is " +\n". With one-character quotes the caret moves 5.
  caretShift += closeQuoteSymbol.length + 3 + openQuoteSymbol.length

  document.edit(edits)
  moveCaret(originCaretOffset + caretShift)
  val ast = getActualAST()!!
  val indenter = (document as MutableDocument).indenter!!
  val indent = desiredIndent(offset = originCaretOffset + caretShift,
                             document = document as MutableDocument,
                             ast = ast,
                             indenter = indenter,
                             mode = IndentingMode.ADJUST_ON_ENTER)
  // The indent goes at the start of the new line, before the opening quote.
  document.edit(Operation.insertAt(originCaretOffset + caretShift - openQuoteSymbol.length,
                                   indent,
                                   document.text.charsCount()))
  return true
}
