/*
 * Decides which text ranges a reformat should cover and which carets to remember before it runs.
 * Implicit mode always covers the whole text. Explicit mode uses the editor's selections, primary
 * caret first, and requiresRangeFormatter applies the same whole-file test to tell whether only
 * parts are being formatted. caretsToSave notes carets inside whitespace-only lines so their
 * indentation can be put back afterwards.
 */
package fleet.frontend.code.formatter.impl

import andel.CapturedTextRange
import andel.captureOffset
import andel.captureTextRange
import andel.dropLeadingWhitespace
import andel.editor.Caret
import andel.editor.MultiCaret
import andel.text.TextRange
import fleet.common.document.DocumentEntity
import fleet.common.document.asDocument
import fleet.common.document.editors
import fleet.frontend.code.formatter.api.ReformatMode
import fleet.frontend.code.formatter.api.SavedCaret
import fleet.frontend.editor.multiCaret

// Primary caret first, followed by all other carets.
private fun MultiCaret.primaryFisrCarets(): List<Caret> =
  carets.partition { it.caretId == primaryCaret.caretId }
    .run { first + second }

internal fun DocumentEntity.findSelectionRangesToReformat(mode: ReformatMode): List<CapturedTextRange> {
  return when (mode) {
    ReformatMode.Implicit -> listOf(
      asDocument().captureTextRange(TextRange(0, text.charsCount()))
    )

    is ReformatMode.Explicit -> {
      val editorEntity = mode.editorEntity
      val entireFile = TextRange(0, editorEntity.document.text.charsCount())
      val anySelections = editorEntity.multiCaret.carets.any { caret -> caret.hasSelection() }
      if (anySelections) {
        // Carets without a selection are dropped, and so are selections equal to the whole file;
        // with one caret selecting all of a 100-char text (0..100), the list comes out empty.
        editorEntity.multiCaret.primaryFisrCarets().mapNotNull { c ->
          when {
            c.hasSelection() -> c.selection.takeIf { selection ->
              selection != entireFile
            }

            else -> null
          }
        }.map { selection ->
          asDocument().captureTextRange(selection)
        }
      }
      else {
        listOf(asDocument().captureTextRange(TextRange(0, text.charsCount())))
      }
    }
  }
}

internal fun ReformatMode.requiresRangeFormatter(): Boolean {
  return when (val mode = this) {
    ReformatMode.Implicit -> false
    is ReformatMode.Explicit -> {
      val editorEntity = mode.editorEntity
      val entireFile = TextRange(0, editorEntity.document.text.charsCount())
      // A select-all selection on its own gives false, which matches the whole-file selections
      // that findSelectionRangesToReformat leaves out.
      val anySelections = editorEntity.multiCaret.carets.any { caret ->
        caret.hasSelection() && caret.selection != entireFile
      }
      anySelections
    }
  }
}

// Remembers carets placed after the indentation of whitespace-only lines, so that indentation can be restored.
internal fun DocumentEntity.caretsToSave(): List<SavedCaret> {
  return editors.flatMap { editor ->
    editor.multiCaret.carets.mapNotNull {
      val line = text.lineAtCharOffset(it.offset)
      // Example: on a line of four spaces starting at offset 10, a caret at 12 saves location 10
      // with content of two spaces; a caret at 10 or on an empty line saves nothing.
      if (it.offset > line.fromChar && line.isNotEmpty() && line.dropLeadingWhitespace().isEmpty()) {
        SavedCaret(
          location = asDocument().captureOffset(line.fromChar),
          content = text.substring(line.fromChar, it.offset)
        )
      }
      else null
    }
  }
}
