/*
 * Describes where a navigation should put the caret, in one of three serializable forms: a line
 * and column, a raw offset with a selection, or an offset tagged with the line it was recorded on.
 * Each form turns itself into a CaretPosition against a given Text through toCaretPosition.
 */
package fleet.frontend.navigation

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.getLine
import andel.text.lineEndOffset
import kotlinx.serialization.Serializable

@Serializable
sealed class NavigationCaretPosition {
    @Serializable
    data class LineColumn(val line: Long, val column: Long = 0) : NavigationCaretPosition() {
        override fun toCaretPosition(text: Text): CaretPosition {
            val offset = when {
                line < 0 -> 0L
                text.linesCount() <= line -> text.charsCount()
                else -> {
                    val view = text.view()
                    val lineOffset = view.lineStartOffset(getLine(line))
                    val lineEndOffset = view.lineEndOffset(getLine(line))
                    // A negative column falls back to the line start, and a column past the line
                    // end is clamped to it. For a line spanning 100..105, column 8 yields 105.
                    when {
                        column < 0 -> lineOffset
                        lineOffset + column > lineEndOffset -> lineEndOffset
                        else -> lineOffset + column
                    }
                }
            }
            return CaretPosition(offset = offset)
        }
    }

    @Serializable
    data class Offset(val offset: Long, val selectionStart: Long, val selectionEnd: Long) : NavigationCaretPosition() {
        /**
         * Collapses the selection onto the caret, so offset 7 gives selection 7..7.
         */
        constructor(offset: Long) : this(offset, offset, offset)

        constructor(caretPosition: CaretPosition) : this(
            offset = caretPosition.offset,
            selectionStart = caretPosition.selectionStart,
            selectionEnd = caretPosition.selectionEnd,
        )

        /**
         * The text is ignored here, so offsets are passed through unchecked against its length.
         */
        override fun toCaretPosition(text: Text): CaretPosition = CaretPosition(offset, selectionStart, selectionEnd)

    }

    /**
     * Similar to Offset, but might be corrected in case of changes in text encoding.
     */
    @Serializable
    data class OffsetWithUTF16Correction(
        val offset: Long,
        val selectionStart: Long,
        val selectionEnd: Long,
        /**
         * Original line number of [offset].
         */
        val lineNumber: Long,
        /**
         * [lineNumber] zeroth [Char] offset.
         */
        val lineStartOffset: Long,
    ) : NavigationCaretPosition() {
        /**
         * Collapsed-selection form: offset, selectionStart and selectionEnd all take the same
         * value.
         */
        constructor(offset: Long, lineNumber: Long, lineStartOffset: Long) : this(
            offset,
            offset,
            offset,
            lineNumber,
            lineStartOffset
        )

        override fun toCaretPosition(text: Text): CaretPosition = withLineRange(text, lineNumber) { start, end ->
            when {
                // Only when both line bounds are known is each of the three offsets re-run through
                // correctOffset. Otherwise the stored values are returned unchanged.
                start != null && end != null -> {
                    val charsCountAfter = text.charsCount()
                    val actualLineContent = text.substring(start, end)
                    val newOffset = correctOffset(offset, actualLineContent, start, end, lineStartOffset, charsCountAfter)
                    val newSelectionStart =
                        correctOffset(selectionStart, actualLineContent, start, end, lineStartOffset, charsCountAfter)
                    val newSelectionEnd =
                        correctOffset(selectionEnd, actualLineContent, start, end, lineStartOffset, charsCountAfter)
                    CaretPosition(newOffset, newSelectionStart, newSelectionEnd)
                }
                else -> CaretPosition(offset, selectionStart, selectionEnd)
            }
        }
    }

    abstract fun toCaretPosition(text: Text): CaretPosition
}
