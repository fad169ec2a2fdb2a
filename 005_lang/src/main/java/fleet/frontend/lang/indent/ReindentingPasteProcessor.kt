package fleet.frontend.lang.indent

import andel.captureCaretPosition
import andel.editor.CaretId
import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.text.TextRange
import fleet.kernel.plugins.PluginScope
import noria.model.components.editor.EditorPasteProcessor

/** Names the reindent-on-paste log. */
internal object ReindentOnPaste

/**
 * Reindents pasted text to where it landed, when the document's language has an indenter: each
 * caret's pasted range starts where the caret's paste began.
 */
internal class ReindentingPasteProcessor(private val pluginScope: PluginScope) : EditorPasteProcessor {
  override fun afterPaste(editor: MutableEditor, ranges: List<TextRange>) {
    val indenter = editor.document.indenter ?: return
    val starts: Map<CaretId, andel.CapturedCaretPosition> = editor.multiCaret.carets.mapNotNull { caret ->
      ranges.firstOrNull { it.end == caret.offset }?.let { range ->
        caret.caretId to editor.document.captureCaretPosition(CaretPosition(range.start))
      }
    }.toMap()
    if (starts.isEmpty()) return
    reindentLogger.debug { "reindenting pasted text at ${starts.size} carets in $pluginScope" }
    editor.synchronousReindentAfterPaste(starts, indenter)
  }
}
