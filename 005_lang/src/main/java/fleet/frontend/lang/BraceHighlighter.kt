package fleet.frontend.lang

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.text.TextRange
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.common.document.multiCaretEntity
import fleet.frontend.document.IDENTIFIER_UNDER_CARET_LAYER
import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.lang.typingHandler.PlainTextTypingUtils
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.util.CancellationToken
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import noria.model.components.editor.MarkupData

/**
 * The ranges of the braces to highlight in [editor]: the pair at or around its primary caret, by
 * the language's brace matcher over the syntax tree, or by plain brace counting in plain text.
 */
private fun highlightedBraces(editor: EditorEntity): List<TextRange> {
  val multiCaret = editor.multiCaretEntity.multiCaretData
  val caret = multiCaret.caretsById[editor.multiCaretEntity.primaryCaretId] ?: multiCaret.carets.firstOrNull() ?: return emptyList()
  if (caret.hasSelection()) return emptyList()
  val document = editor.document
  val languageId = document.languageId
  if (languageId == null || languageId == plainTextLanguageId) {
    return PlainTextTypingUtils.braceHighlighter(document.text, caret.offset).orEmpty()
  }
  val ast = document.syntaxAtOffset(caret.offset)?.astAdjusted ?: return emptyList()
  return braceMatcher(languageId).findBraces(ast, caret.offset, true, CancellationToken.NonCancellable)
}

/**
 * Highlights the pair of braces at the caret of every editor: each editor keeps one
 * BraceHighlightingMarkup whose intervals follow its caret and text.
 */
fun ContributionScope.braceHighlighter() {
  worker("brace highlighter") {
    launchOnEachEntity<EditorEntity> { editor ->
      queryAsFlow { if (editor.exists()) highlightedBraces(editor) else emptyList() }
        .map { ranges ->
          Intervals.keepingCollapsed<Long, MarkupData>().fromIntervals(ranges.mapIndexed { index, range ->
            Interval(index.toLong(), range.start, range.end, false, false, HighlightedBraceMarkup)
          })
        }
        .collect { intervals ->
          change {
            if (!editor.exists()) return@change
            val markup = lookupOne(BraceHighlightingMarkup::editor, editor)
            if (markup != null) {
              markup.intervals = intervals
            }
            else {
              new(BraceHighlightingMarkup::class) {
                this.document = editor.document
                this.editor = editor
                this.intervals = intervals
                this.layer = IDENTIFIER_UNDER_CARET_LAYER
                this.debugName = "Highlighted braces"
              }
            }
          }
        }
    }
  }
}
