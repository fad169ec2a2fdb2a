package fleet.frontend.code.snippets

import andel.CapturedTextRange
import andel.editor.CaretPosition
import andel.editor.insert
import andel.editor.setCarets
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.common.document.SnippetPlacementUndoGroupKey
import fleet.common.document.editLog
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope

/**
 * The snippets offered for [languageId], grouped by key; null when it has none. No snippet
 * definitions come with this program yet, so every language has none.
 */
fun snippetsByLanguage(languageId: LanguageId?): Map<String, List<SnippetDescriptor>>? = null

/**
 * Inserts the TextMate-style [snippet] at every caret of [editor] ([pendingOffset], where the
 * completion left the first caret, for the first one) and selects its first tab stop. When it has
 * tab stops to move between, a [SnippetComponentEntity] keeps them, following the edits made after.
 */
fun emplaceSnippet(snippet: String, editor: EditorEntity, coroutineScope: CoroutineScope, pendingOffset: Long?) {
  val parsed = TextmateSnippet.parse(snippet)
  change { placeSnippet(editor, parsed, pendingOffset) }
}

internal fun ChangeScope.placeSnippet(editor: EditorEntity, snippet: TextmateSnippet, pendingOffset: Long?) {
  if (!editor.exists()) return
  // One snippet per editor: a new one ends the previous.
  lookupOne(SnippetComponentEntity::editor, editor)?.let { delete(it) }
  val carets = editor.multiCaret.carets
  val offsets = carets.mapIndexed { i, caret -> if (i == 0 && pendingOffset != null) pendingOffset else caret.offset }
    .ifEmpty { listOfNotNull(pendingOffset) }
    .sorted()
  if (offsets.isEmpty()) return
  val length = snippet.text.length.toLong()
  // Where each copy starts once the copies before it are in.
  val starts = offsets.mapIndexed { i, offset -> offset + i * length }
  // The places Tab visits; without $0 the snippet ends after its text.
  val stops: List<List<TextRange>> = snippet.order.map { index ->
    starts.flatMap { start ->
      snippet.tabstops.filter { it.index == index }.map { TextRange(start + it.start, start + it.end) }
    }
  }.let { if (it.isNotEmpty() && 0 !in snippet.order) it + listOf(starts.map { s -> TextRange(s + length, s + length) }) else it }

  editor.edit(this, SnippetPlacementUndoGroupKey(UID.random())) {
    offsets.asReversed().forEach { insert(it, snippet.text) }
    val first = stops.firstOrNull() ?: starts.map { TextRange(it + length, it + length) }
    setCarets(first.map { CaretPosition(it.end, it.start, it.end) })
  }

  if (stops.size > 1) {
    val log = editor.document.editLog
    new(SnippetComponentEntity::class) {
      this.editor = editor
      this.tabstops = stops.map { ranges -> ranges.map { CapturedTextRange(it, log) } }
      this.currentTabstop = 0
    }
  }
}
