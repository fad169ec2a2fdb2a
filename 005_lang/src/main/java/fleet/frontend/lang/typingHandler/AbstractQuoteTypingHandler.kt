/*
 * Handles typing of a quote character, with subclasses deciding through symbolIsQuote which
 * characters count as quotes. If the document's editorconfig sets autoinsert_pair_quote to a false
 * value, typing goes to originalHandler. Otherwise a selection is either requoted or wrapped in
 * the typed quote. Without a selection, the handler chooses among plain insertion, stepping over
 * an existing closing quote, and inserting followed by an automatic closing quote. The AST and the
 * document's quote handlers decide whether an offset is inside a literal, opens one or closes one.
 */
package fleet.frontend.lang.typingHandler

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.moveCaretRelatively
import andel.operation.Operation
import andel.operation.compose
import andel.shiftBackward
import andel.text.Text
import andel.text.TextRange

import fleet.ast.AST
import fleet.ast.getActualAST
import fleet.frontend.editor.editorconfig.EditorConfigDocumentMetaKey
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.editorconfig.lookupIdeaKey
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.lang.quoteHandler.QuoteHandler
import fleet.frontend.lang.quoteHandler.getClosingQuote
import fleet.frontend.lang.quoteHandler.getQuoteHandlers
import fleet.frontend.lang.quoteHandler.isClosingQuote
import fleet.frontend.lang.quoteHandler.isInsideLiteral
import fleet.frontend.lang.quoteHandler.isOpeningQuote
import fleet.frontend.lang.quoteHandler.missingClosingQuote

abstract class AbstractQuoteTypingHandler(): TypingHandler() {
  /**
   * This is used both to decide applicability and to recognise existing quotes at the ends of a
   * selection.
   */
  protected abstract fun symbolIsQuote(c:Char):Boolean

  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean =
    symbolIsQuote(typedChar)

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    val editorConfig = document.meta.get(EditorConfigDocumentMetaKey)
    // When no editorconfig metadata is attached, or the key is absent, this is null, and pair
    // insertion stays enabled.
    val lookupIdeaKey = editorConfig?.let{
      it.lookupIdeaKey(
        path = document.fileAddress,
        key = "autoinsert_pair_quote"
      )
    }
    // pair quote insertion disabled by editorconfig: fall back to the original handler
    if (editorConfig != null && lookupIdeaKey != null && !lookupIdeaKey.toBoolean()) {
      // When originalHandler is null, nothing is inserted for this keystroke.
      originalHandler?.run { this@handleTyping.handleTyping(caret, typedChar) }
    } else {
      if (caret.hasSelection()) {
        embraceSelectionWithQuotes(this, caret.selection, typedChar)
      } else {
        tryAutoinsertPairQuote(this, caret, typedChar)
      }
    }
  }

  private fun embraceSelectionWithQuotes(editor: TransientEditor, selection: TextRange, typedChar: Char) {
    val leftSymbolOffset: Long = selection.getStart()
    val rightSymbolOffset: Long = selection.getEnd() - 1

    val leftSymbol: Char = editor.document.text.charSequence(leftSymbolOffset, leftSymbolOffset + 1)[0]
    val rightSymbol: Char = editor.document.text.charSequence(rightSymbolOffset, selection.getEnd())[0]
    // The length check keeps a single selected quote from matching itself. For example, with 'abc'
    // selected at [3,8), offsets 3 and 7 both hold ', so typing " swaps both and gives "abc"
    // without changing the length. Otherwise the end insert is composed first, so the start insert
    // is built against charsCount() + 1; it is unaffected by the earlier insert because it lies
    // before it.
    if (leftSymbol == rightSymbol && selection.getLength() > 1 && symbolIsQuote(leftSymbol)) {
      // if 'abc' is selected and we type quote (' or "), we replace quotes with typed quotes:
      editor.document.edit(
        compose(
          Operation.replaceAt(
            leftSymbolOffset,
            leftSymbol.toString(),
            typedChar.toString(),
            editor.document.text.charsCount()
          ),
          Operation.replaceAt(
            rightSymbolOffset,
            rightSymbol.toString(),
            typedChar.toString(),
            editor.document.text.charsCount()
          )
        )
      )
    } else {
      // if 'abc' is selected and we type some quote, we surround 'abc' with typed quotes:
      editor.document.edit(
        compose(
          Operation.insertAt(
            selection.getEnd(),
            typedChar.toString(),
            editor.document.text.charsCount()
          ),
          Operation.insertAt(
            selection.getStart(),
            typedChar.toString(),
            editor.document.text.charsCount() + 1
          )
        )
      )
    }
  }

  /**
   * The branches are tried in order: escaped quote, stepping over a closing quote, repeated quote
   * in plain text, and then default typing with possible pairing.
   */
  private suspend fun tryAutoinsertPairQuote(editor: TransientEditor, caret: Caret, typedChar: Char) {
    val quoteHandlers = editor.document.getQuoteHandlers()
    // This AST and text are taken before typing, so the first three checks see the document
    // without the new quote.
    val ast = editor.getActualAST()
    val offset = caret.offset
    val text: Text = editor.document.text
    if (isTypingEscapeQuote(offset, text, quoteHandlers, ast)) {
      // escaped quote inside a literal: insert the quote without a pair
      editor.handleBasicTyping(caret, typedChar)
    } else if (offset < text.charsCount() && text.charSequence().getAbsolute(offset) == typedChar && isClosingQuote(
        quoteHandlers,
        offset,
        text,
        ast
      )
    ) {
      // if the next character is already a quote, we don't insert another
      editor.moveCaretRelatively(caret, 1)
    } else if (offset > 1 && editor.isPlainTextLanguage() && text.charSequence().getAbsolute(offset - 1) == typedChar) {
      // skip consequent insertion of quote char (we don't check ast here, because language might not have syntax)
      editor.handleBasicTyping(caret, typedChar)
    } else {
      // default case
      editor.handleBasicTyping(caret, typedChar)
      // The AST, caret and text are re-read because the pairing checks look at the quote just
      // inserted at newOffset - 1.
      val astAfterTyped = editor.getActualAST()
      val newOffset = editor.currentCaret.offset
      val textAfterTyped = editor.document.text
      // A closing quote is added only when the typed quote opens a literal that lacks a closer and
      // is followed by end of text or a non-identifier character. Typing " before foo therefore
      // leaves "foo unpaired, while typing it before a space yields "".
      if (isOpeningQuote(
          quoteHandlers,
          newOffset - 1,
          textAfterTyped,
          astAfterTyped
        ) && missingClosingQuote(
          quoteHandlers,
          newOffset - 1,
          textAfterTyped,
          astAfterTyped
        ) && (newOffset == textAfterTyped.charsCount() || !Character.isUnicodeIdentifierPart(
          textAfterTyped.charSequence().getAbsolute(newOffset)
        ))
      ) {
        // The closing quote string goes directly after the typed quote, at newOffset.
        editor.document.edit(
          Operation.insertAt(
            newOffset,
            getClosingQuote(quoteHandlers, newOffset - 1, textAfterTyped, astAfterTyped)!!,
            editor.document.text.charsCount()
          )
        )
      }
    }
  }

  private fun isTypingEscapeQuote(offset: Long, text: Text, quoteHandler: List<QuoteHandler>, ast: AST<*>?): Boolean {
    if (offset == 0L) {
      // no character before caret
      return false
    }
    // slashCount is the run of backslashes immediately before the caret. For example, with a\\\
    // and the caret at 4, shiftBackward lands on 0 and the count is 4 - 0 - 1 = 3. An odd count
    // means the quote being typed is escaped.
    val offsetSlash: Long = shiftBackward(text, offset - 1, '\\')
    val slashCount = offset - offsetSlash - 1

    // escaped quotes can be only inside string literal
    return slashCount % 2 != 0L && isInsideLiteral(quoteHandler, offset, text, ast)
  }
}
