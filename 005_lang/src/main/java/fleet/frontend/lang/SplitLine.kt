package fleet.frontend.lang

import andel.editor.AnchorLifetime
import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.deleteRanges
import andel.editor.insertAfterCarets
import andel.editor.moveCarets

import fleet.frontend.editor.actions.runForCaretsSubset
import fleet.frontend.lang.enterHandler.wrapLine

/**
 * Deletes selections and splits the line at each caret.
 * If the portion of the line to the left of the caret is blank, inserts a new line followed by a copy of that portion.
 * Otherwise wraps the line and puts the caret back at its original position.
 */
fun MutableEditor.splitLine() =
    command(EditorCommandType.EDIT) {
        val ranges = carets.mapNotNull { it.position.selectionOrNull() }
        // Selections are removed first, so the text, line and offset reads below all see the
        // document after deletion.
        document.deleteRanges(ranges.toSet())

        val text = document.text
        val lines = text.lines(false)
        // A caret at column 0 has an empty prefix, which counts as blank, so it gets a plain
        // newline.
        val (simpleNewline, useEnterHandler) = carets.partition { caret ->
            val line = lines.atCharOffset(caret.offset)
            text.substring(line.fromChar, caret.offset).isBlank()
        }
        val simpleNewlinePairs = simpleNewline.map { caret ->
            val line = lines.atCharOffset(caret.offset)
            // For example, a caret after "  " on "  foo" inserts "\n  ", so the new line keeps the
            // same leading whitespace.
            caret.caretId to "\n" + text.substring(line.fromChar, caret.offset)
        }
        insertAfterCarets(simpleNewlinePairs.toMap())
        runForCaretsSubset(useEnterHandler) {
            // Anchors follow each caret's offset through the edits made by wrapLine; a caret whose
            // anchor no longer resolves is not moved.
            val caretsAndAnchors = carets.map { caret ->
                caret to document.createAnchor(caret.offset, AnchorLifetime.MUTATION)
            }
            wrapLine()
            moveCarets(
                caretsAndAnchors.map { (caret, anchorId) ->
                    caret to document.resolveAnchor(anchorId)
                }.filter { (_, newCaretPos) -> newCaretPos != null }
                    .map { (caret, newCaretPos) -> Caret(CaretPosition(newCaretPos!!), caret.caretId) }
            )
            // Anchors are removed once the carets have been moved back.
            caretsAndAnchors.map { (_, anchorId) -> anchorId }.forEach(document::removeAnchor)
        }
    }
