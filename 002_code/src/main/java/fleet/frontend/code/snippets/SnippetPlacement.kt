package fleet.frontend.code.snippets

import andel.EditLog
import andel.bridge
import andel.editor.Caret
import andel.editor.CaretId
import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.moveCarets
import andel.editor.replaceRange
import andel.editor.setCarets
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.editLog
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.isTabIndent
import fleet.frontend.editor.navigate
import fleet.frontend.lang.commenter.Commenter
import fleet.util.UID
import fleet.util.logging.KLogger
import noria.model.components.editor.MarkupData
import noria.windowManagement.api.WindowManager

internal val snippetLogger: KLogger = SnippetLoggerProvider()

/** How placing a snippet went (SnippetCreationResult). */
sealed interface SnippetInsertionResult {
  /** The editor was gone. */
  data object Error : SnippetInsertionResult

  /** The editor already has an active snippet; the new one was not placed. */
  data object AlreadyPresent : SnippetInsertionResult

  /** Placed; it has no placeholder to move between, so no snippet stays active. */
  data object DoneNoSnippet : SnippetInsertionResult

  /** Placed, and active as [snippet]. */
  data class Done(val snippet: SnippetComponentEntity) : SnippetInsertionResult
}

/** What the workspace tells of a snippet it sends: the variables whose values it has checked. */
data class BackendSnippetOptions(val verifiedVariables: Set<String>?)

/** The value of a snippet variable (`$TM_SELECTED_TEXT`, ...); null for one it does not know. */
fun interface VariableResolver {
  fun resolve(name: String): String?
}

/** The markup data of a snippet's placeholder [index]. */
data class SnippetPlaceholder(val index: Int) : MarkupData

/** The markup data of the whole of a placed snippet. */
data object SnippetBorder : MarkupData

/** The placeholder indices in the order Tab visits them. */
fun List<TabstopIndex>.asIndices(): List<Int> = map { it.index }

/** The snippet active in this editor. */
val EditorEntity.snippetComponent: SnippetComponentEntity?
  get() = lookupOne(SnippetComponentEditorProperty, this)

/**
 * The TextMate variables at [caret] of [editor]: its selection, line and word (a camel hump of it when
 * [honorCamelHumps]), the comment symbols of the language there ([commentSymbols]) and the clipboard of
 * [noriaWindowManager].
 */
fun createTMVariableResolver(
  editor: EditorEntity,
  caret: Caret,
  honorCamelHumps: Boolean,
  commentSymbols: Commenter<*>?,
  noriaWindowManager: WindowManager,
): VariableResolver {
  val text = editor.document.text
  val lines = text.lines()
  val line = lines.offsetToLineNumber(caret.offset)
  val lineText = text.substring(lines.lineStartOffset(line), lines.lineEndOffset(line))
  return VariableResolver { name ->
    when (name) {
      "TM_SELECTED_TEXT" -> caret.selectionOrNull()?.let { text.substring(it) }
      "TM_CURRENT_LINE" -> lineText
      "TM_CURRENT_WORD" -> {
        val s = text.toString()
        fun isWordChar(i: Int) = s[i].isLetterOrDigit() || s[i] == '_'
        var from = caret.offset.toInt()
        while (from > 0 && isWordChar(from - 1) && !(honorCamelHumps && from < s.length && s[from].isUpperCase())) from--
        var to = caret.offset.toInt()
        while (to < s.length && isWordChar(to) && !(honorCamelHumps && to > from && s[to].isUpperCase())) to++
        s.substring(from, to)
      }
      "TM_LINE_INDEX" -> line.toString()
      "TM_LINE_NUMBER" -> (line + 1).toString()
      "LINE_COMMENT" -> commentSymbols?.lineCommentPrefix
      "BLOCK_COMMENT_START" -> commentSymbols?.blockCommentPrefix
      "BLOCK_COMMENT_END" -> commentSymbols?.blockCommentSuffix
      "CLIPBOARD" -> noriaWindowManager.clipboard.getContent()?.entries?.firstNotNullOfOrNull { it.value as? String }
      else -> null
    }
  }
}

/** Gives each line of [snippet] after its first the indent of the line of [caret] in [editor]. */
fun indentOtherLinesBasedOnFirst(snippet: TextmateSnippet, editor: EditorEntity, caret: Caret) {
  val text = editor.document.text
  val lines = text.lines()
  val lineStart = lines.lineStartOffset(lines.offsetToLineNumber(caret.offset))
  val indent = text.substring(lineStart, lines.lineEndOffset(lines.offsetToLineNumber(caret.offset))).takeWhile { it == ' ' || it == '\t' }
  if (indent.isEmpty()) return
  snippet.text.indices.filter { snippet.text[it] == '\n' }.asReversed().forEach { snippet.replace(it + 1, it + 1, indent) }
}

private fun interval(id: Long, from: Long, to: Long, data: MarkupData): Interval<Long, MarkupData> =
  Interval(id, from, to, greedyLeft = true, greedyRight = true, data = data)

/**
 * The placeholder intervals of the snippets placed at [carets] (each caret at the start of its snippet of
 * [snippets]): one per tab stop and caret.
 */
fun createPlaceholderIntervals(
  carets: List<Caret>,
  snippets: Map<CaretId, TextmateSnippet>,
  @Suppress("UNUSED_PARAMETER") verifiedVariables: Set<String>?,
): Intervals<Long, MarkupData> {
  var id = 0L
  return Intervals.keepingCollapsed<Long, MarkupData>().fromIntervals(carets.flatMap { caret ->
    snippets[caret.caretId]?.tabstops.orEmpty().map { interval(id++, caret.offset + it.start, caret.offset + it.end, SnippetPlaceholder(it.index)) }
  })
}

/** The intervals of placeholder [index], marked as the current placeholder. */
fun Intervals<Long, MarkupData>.currentIntervals(index: Int): Intervals<Long, MarkupData> =
  Intervals.keepingCollapsed<Long, MarkupData>().fromIntervals(
    asIterable().filter { it.data == SnippetPlaceholder(index) }.map { it.copy(data = CurrentPlaceholder) })

/** The intervals of the tab stops that hold no text. */
fun Intervals<Long, MarkupData>.emptyPlaceholderInlays(): Intervals<Long, MarkupData> =
  Intervals.keepingCollapsed<Long, MarkupData>().fromIntervals(
    asIterable().filter { it.from == it.to && (it.data as? SnippetPlaceholder)?.index != 0 })

/**
 * An interval over the whole of each snippet placed at [carets]; an end grows with what is typed there only where a tab
 * stop (not `$0`) lies at it, so a line typed after the snippet is not part of it.
 */
fun createSnippetBorderIntervals(carets: List<Caret>, snippets: Map<CaretId, TextmateSnippet>): Intervals<Long, MarkupData> =
  Intervals.keepingCollapsed<Long, MarkupData>().fromIntervals(carets.mapIndexedNotNull { i, caret ->
    snippets[caret.caretId]?.let { s ->
      val stops = s.tabstops.filter { it.index != 0 }
      Interval(i.toLong(), caret.offset, caret.offset + s.text.length, greedyLeft = stops.any { it.start == 0 },
               greedyRight = stops.any { it.end == s.text.length }, data = SnippetBorder)
    }
  })

/**
 * Puts each caret's snippet of [snippets] in place of its selection and of [prefixToRemove] typed before it,
 * and leaves the caret at the start of its snippet.
 */
class SnippetPlacementEdit(
  private val snippets: Map<CaretId, TextmateSnippet>,
  private val prefixToRemove: String,
) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    val text = editor.document.text
    val places = editor.multiCaret.carets.sortedBy { it.selectionStart }.mapNotNull { caret ->
      val snippet = snippets[caret.caretId] ?: return@mapNotNull null
      val prefixStart = caret.selectionStart - prefixToRemove.length
      val from = if (prefixStart >= 0 && text.substring(prefixStart, caret.selectionStart) == prefixToRemove) prefixStart else caret.selectionStart
      Triple(caret, TextRange(from, caret.selectionEnd), snippet.text)
    }
    places.asReversed().forEach { (_, range, inserted) -> editor.document.replaceRange(range, inserted) }
    var shift = 0L
    editor.moveCarets(places.map { (caret, range, inserted) ->
      caret.move(CaretPosition(range.start + shift)).also { shift += inserted.length - range.length }
    })
  }
}

/** Moves each caret from the start of its snippet of [snippets] to its end. */
class SnippetBeginningEdit(private val snippets: Map<CaretId, TextmateSnippet>) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.moveCarets(editor.multiCaret.carets.mapNotNull { caret ->
      snippets[caret.caretId]?.let { caret.move(CaretPosition(caret.offset + it.text.length)) }
    })
  }
}

/** Re-indents the snippet of [entity] for its file ([editorConfig]): its tabs become the file's indent. */
class SnippetEntityEdit(private val entity: SnippetComponentEntity, private val editorConfig: EditorConfigs) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    val path = entity.editor.document.documentFileEntity?.fileAddress
    if (editorConfig.isTabIndent(path)) return
    val indent = " ".repeat(editorConfig.indentSize(path))
    val borders = entity.borderMarkupIntervals.edit(bridge(entity.capturedAt, editor.document.editLog))
    borders.asIterable().sortedByDescending { it.from }.forEach { border ->
      val text = editor.document.text
      (border.to - 1 downTo border.from).filter { text.substring(it, it + 1) == "\t" }.forEach {
        editor.document.replaceRange(TextRange(it, it + 1), indent)
      }
    }
  }
}

/** Sets up a new snippet entity with what SnippetCreationResult worked out; its intervals hold for the document now. */
@Suppress("FunctionName")
fun SnippetComponentEntity.SnippetEntityInit(
  editor: EditorEntity,
  currentPlaceholderIndex: Int,
  availablePlaceholderIndices: List<Int>,
  backendOptions: BackendSnippetOptions?,
  originalCarets: List<Caret>,
  primaryCaretId: UID,
  snippetIntervals: Intervals<Long, MarkupData>,
  currentPlaceholders: Intervals<Long, MarkupData>,
  borderMarkupIntervals: Intervals<Long, MarkupData>,
  emptyPlaceholderIntervals: Intervals<Long, MarkupData>,
  availableChoices: Map<Int, List<String>>,
  @Suppress("UNUSED_PARAMETER") change: ChangeScope,
) {
  this.editor = editor
  this.currentPlaceholderIndex = currentPlaceholderIndex
  this.availablePlaceholderIndices = availablePlaceholderIndices
  this.backendOptions = backendOptions
  this.originalCarets = originalCarets
  this.primaryCaretId = primaryCaretId
  this.snippetIntervals = snippetIntervals
  this.currentPlaceholders = currentPlaceholders
  this.borderMarkupIntervals = borderMarkupIntervals
  this.emptyPlaceholderIntervals = emptyPlaceholderIntervals
  this.availableChoices = availableChoices
  this.capturedAt = editor.document.editLog
}

/** Moves this snippet's intervals through the edits made since they were captured. */
private fun SnippetComponentEntity.rebase(log: EditLog) {
  val edit = bridge(capturedAt, log)
  snippetIntervals = snippetIntervals.edit(edit)
  borderMarkupIntervals = borderMarkupIntervals.edit(edit)
  capturedAt = log
}

/**
 * Puts the carets into placeholder [index] of this snippet, its text selected when [select] (else the carets go
 * to its end). `$0`, or an index past the last, ends the snippet.
 */
context(change: ChangeScope)
fun SnippetComponentEntity.navigateIntoPlaceholder(index: Int, select: Boolean) {
  val snippet = this
  rebase(editor.document.editLog)
  currentPlaceholderIndex = index
  currentPlaceholders = snippetIntervals.currentIntervals(index)
  emptyPlaceholderIntervals = snippetIntervals.emptyPlaceholderInlays()
  val targets = currentPlaceholders.asIterable().filter(CurrentPlaceholderIntervalFilter)
    .ifEmpty { borderMarkupIntervals.asIterable().map { it.copy(from = it.to) } }
  editor.navigate(change, f = {
    setCarets(targets.map { if (select) CaretPositionOf(it) else CaretPosition(it.to) })
  })
  if (index == 0 || index !in availablePlaceholderIndices) change.delete(snippet)
}
