/*
 * Decides how quotes behave in plain text by scanning only the current line. A double quote always
 * counts as a quote, while a tick counts only at the start of the text or after a non-letter, so
 * apostrophes inside words are ignored. Whether a quote opens or closes a literal depends on the
 * parity of matching quotes to its left.
 */
package fleet.frontend.lang.quoteHandler

import andel.text.Text

import fleet.ast.AST

internal object PlainTextQuoteHandler : QuoteHandler {
    private const val QUOTE: Char = '"'
    private const val TICK: Char = '\''

    override fun isOpeningQuote(offset: Long, text: Text, ast: AST<*>?): Boolean =
        isQuoteOnOffset(offset, text) && !isInsideLiteral(offset, text, ast)

    override fun isClosingQuote(
        offset: Long,
        text: Text,
        ast: AST<*>?
    ): Boolean = isQuoteOnOffset(offset, text) && isInsideLiteral(offset, text, ast)

    // An odd number of matching quotes on the line means the literal is left unclosed
    override fun missingClosingQuote(offset: Long, text: Text, ast: AST<*>?): Boolean {
        require(offset < text.charsCount())
        // Only the character after offset is checked here; at the end of the text there is none,
        // so this check is skipped.
        if (offset + 1 < text.charsCount() && text.charSequence().getAbsolute(offset + 1).isLetterOrDigit()) {
            return false
        }
        // The cursor starts at offset + 1, so the quote kind comes from the nearest quote at or
        // left of offset. Every matching quote on the whole line is then counted: for example,
        // `"a" "` gives 3, which is odd, so the result is true.
        return getNearestOnLeftQuote(
            createCharCursorFromLineStart(offset + 1, text)
        )?.let { quote ->
            var quotesTotal = 0L
            var prevC: Char? = null
            text.line(text.lines(true).offsetToLineNumber(offset)).apply {
                asCharSequence().forEach {
                    if (it == quote && isQuote(it) { prevC }) {
                        ++quotesTotal
                    }
                    prevC = it
                }
            }

            return quotesTotal % 2L == 1L
        } ?: false
    }

    override fun isInsideLiteral(offset: Long, text: Text, ast: AST<*>?): Boolean {
        val cursor = createCharCursorFromLineStart(offset, text)
        // The nearest quote on the left is counted as 1, then matching quotes further left are
        // added. For `a "b" "c` with offset after c, the count is 3, which is odd, so the offset
        // is inside a literal.
        return getNearestOnLeftQuote(cursor)?.let { quote ->
            var quotesCount = 1L
            var pending: Char? = null
            processCharsToLeft(cursor) { _, c ->
                val p = pending
                if (p == quote && isQuote(p) { c }) {
                    ++quotesCount
                }
                pending = c
                true
            }
            val last = pending
            // The leftmost character reached has no predecessor and is tested with null, so a tick
            // there still counts.
            if (last == quote && isQuote(last) { null }) {
                ++quotesCount
            }
            return quotesCount % 2L == 1L
        } ?: false
    }

    override fun getClosingQuote(offset: Long, text: Text, ast: AST<*>?): String {
        // Starting at offset + 1 includes the character at offset itself. The first quote found
        // while scanning left is returned, or an empty string if there is none.
        val cursor = createCharCursorFromLineStart(offset + 1, text)
        while (true) {
            if (!cursor.hasPrevious()) break
            val prev = cursor.previous()
            if (isQuote(prev) { safePrevious(cursor) }) {
                return prev.toString()
            }
        }
        return ""
    }

    override fun getRangeToDeleteOnBackspace(offset: Long, text: Text, ast: AST<*>?): LongRange? {
        val cs = text.charSequence()
        // Only a closing quote whose left neighbour is the same character yields a range. For an
        // empty pair `""` at offset 1, the range is 0..1, so both quotes are removed.
        if (offset in 1 until cs.length && isClosingQuote(offset, text, ast)) {
            if (cs.getAbsolute(offset - 1) == cs.getAbsolute(offset)) {
                return (offset - 1)..offset
            }
        }
        return null
    }


    private fun createCharCursorFromLineStart(offset: Long, text: Text): CharCursor {
        // offset may equal the character count, which gives a cursor at the very end of the text.
        require(offset <= text.charsCount())
        val textView = text.view()
        val lineIdx = textView.lineAt(offset.toInt())
        val lineStartOffset = textView.lineStartOffset(lineIdx)
        return CharCursor(offset.toInt(), lineStartOffset, text.charCount, textView)
    }

    private inline fun processCharsToLeft(cursor: CharCursor, processor: (CharCursor, Char) -> Boolean) {
        while (cursor.hasPrevious() && processor(cursor, cursor.previous())) {}
    }

    private fun getNearestOnLeftQuote(cursor: CharCursor): Char? {
        while (cursor.hasPrevious()) {
            val c = cursor.previous()
            if (isQuote(c) { cursor.peekPrevious() }) {
                return c
            }
        }
        return null
    }

    private fun isQuoteOnOffset(offset: Long, text: Text): Boolean {
        val charSequence = text.charSequence()
        return if (offset >= text.charsCount()) false else
            isQuote(charSequence.getAbsolute(offset)) {
                // At offset 0 there is no previous character, so null is supplied and a tick there
                // counts as a quote.
                if (offset == 0L) null else charSequence.getAbsolute(offset - 1)
            }
    }

    private fun isQuote(c: Char, previousCharSupplier: () -> Char?): Boolean =
        when (c) {
            QUOTE -> true
            TICK -> {
                val prevChar = previousCharSupplier()
                // A tick after a letter, as in don't, is treated as an apostrophe rather than a
                // quote.
                prevChar == null || !prevChar.isLetter()
            }

            else -> false
        }


    private fun safePrevious(cursor: CharCursor): Char? = when {
        cursor.hasPrevious() -> cursor.previous()
        else -> null
    }

}
