/*
 * Builds an editor that shows an inline diff. The diff line texts are joined into one text,
 * visible slices are computed from it, and then, inside a single change transaction, a local
 * document and editor are created, diff markup is applied and the slices are set.
 */
package fleet.frontend.code.daemon.ui

import andel.text.Text
import fleet.api.FileAddress
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.withoutErrorHighlighting
import fleet.common.document.EditorEntity
import fleet.common.settings.querySettingsKey
import fleet.diff.InlineDiff
import fleet.diff.InlineDiffLine
import fleet.diff.frontend.buildDiffSlices
import fleet.diff.frontend.createInlineDiffMarkup
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.layout
import fleet.frontend.navigation.createLocalDocument
import fleet.kernel.change

internal suspend fun createRealInlineDiffEditor(
  diff: InlineDiff,
  fileAddress: FileAddress? = null,
  scrollToMainCaret: Boolean = true,
): EditorEntity {
  val text = Text.makeText(diff.lines.diffLinesToString())
  // The slices come from the same text instance the document is built from, so their line indices
  // match; the context size is read from settings.
  val lineRanges = buildDiffSlices(diff, text, text.lines(), querySettingsKey(AltEnterSettingKeys.contextLineSize))
  return change {
    // With a file address the document is tied to that location with error highlighting turned
    // off; with null it has no location.
    createLocalDocument(text, location = fileAddress?.let { DocumentLocation(it, true).withoutErrorHighlighting() }).let { doc ->
      val editor = createEditor(doc, emptyList())
      createInlineDiffMarkup(diff, editor)
      editor.layout!!.slices = lineRanges
      if (!scrollToMainCaret) editor.layout!!.scrollCommand = null
      editor
    }
  }
}

/**
 * Joins with "\n" and leaves no trailing newline; range 1..2 takes subList(1, 3), and an empty
 * list yields "".
 */
private fun List<InlineDiffLine>.diffLinesToString(range: IntRange = indices) = subList(range.first, range.last + 1).joinToString(separator = "\n") { it.text }
