package fleet.frontend.code.highlighting

import andel.bridge
import andel.editor.setCaretAtOffset
import andel.intervals.Interval
import andel.lines.Fold
import andel.operation.Sticky
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.common.document.editLog
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.SelectableFold
import fleet.frontend.editor.edit
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.navigate
import fleet.kernel.change
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.queryNotNull
import fleet.util.bifurcan.List as WeightedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey
import kotlin.jvm.internal.Ref

/**
 * Keeps the placeholders of this highlighter's editor laid out as selectable folds for as long as it
 * lives: on every change of the text it looks for placeholders again in the lines the change
 * touched, and on every move of the primary caret it marks the placeholder the caret selects.
 */
internal suspend fun PlaceholdersHighlighterEntity.runWorker() {
  val highlighter = this
  val editor = highlighter.editor
  val lastSeenDocTimestamp = Ref.ObjectRef<Long?>()
  val documentChanges: Flow<DocumentChanged> = flow<Any?> {
    queryNotNull { if (editor.exists()) DocumentChanged(editor.document.text, editor.document.editLog) else null }
      .matchesFlow()
      .collect(DocumentChangedMapCollector(this))
  }.map { it as DocumentChanged }
  val textEvents: Flow<PlaceholderEvent> = flow<TextBodyChanged> {
    documentChanges.collect(DocumentChangedCollector(lastSeenDocTimestamp, highlighter, this))
  }
  val caretEvents: Flow<PlaceholderEvent> = flow<CaretPositionChanged> {
    queryNotNull { if (editor.exists()) editor.multiCaret.primaryCaret.position else null }
      .matchesFlow()
      .collect(CaretMovedMapCollector(this))
  }
  merge(textEvents, caretEvents).collect { event ->
    change {
      if (highlighter.exists() && editor.exists()) {
        when (event) {
          is TextBodyChanged -> refreshPlaceholders(highlighter, event)
          CaretPositionChanged -> markSelectedPlaceholder(highlighter)
        }
      }
    }
  }
}

/** The folds of [highlighter] still laid in its editor, in text order. */
private fun ownFolds(highlighter: PlaceholdersHighlighterEntity): List<Interval<Long, Fold>> {
  val folds = highlighter.editor.layout?.editorMarkup?.folds ?: return emptyList()
  return highlighter.cachedFolds.mapNotNull { folds.findById(it) }.sortedBy { it.from }
}

private fun placeholderFold(region: FoldableRegion, selected: Boolean = false): Interval<Long, Fold> {
  val id = EditorLayoutEntity.nextId.incrementAndGet()
  val fold = SelectableFold(id, region.advertisedText, selected,
                            HighlightingPlaceholderActionId.ActivatePlaceholder.id,
                            HighlightingPlaceholderActionId.DropPlaceholder.id)
  return Interval(id, region.range.start, region.range.end, false, false, fold)
}

/** Finds the placeholders again in the lines [event] touched, replacing the folds laid there. */
private fun ChangeScope.refreshPlaceholders(highlighter: PlaceholdersHighlighterEntity, event: TextBodyChanged) {
  val editor = highlighter.editor
  val layout = editor.layout ?: return
  val document = editor.document
  val text = document.text
  val editLog = document.editLog
  val length = text.charsCount()
  val touched = event.affectedRanges.map { captured ->
    val op = bridge(captured.editLog, editLog)
    val start = op.transformOffset(captured.range.start, Sticky.LEFT).coerceIn(0, length)
    val end = op.transformOffset(captured.range.end, Sticky.RIGHT).coerceIn(start, length)
    TextRange(text.lineAtCharOffset(start).fromChar, text.lineAtCharOffset(end).toCharExcludingSeparator)
  }
  val own = ownFolds(highlighter)
  val stale = own.filter { fold -> touched.any { it.start <= fold.to && fold.from <= it.end } }
  val found = touched.flatMap { highlighter.info.findPlaceholders(text, it) }.distinctBy { it.range }
  val added = found.map { placeholderFold(it) }
  layout.toggleFolds(added, stale)
  highlighter.cachedFolds = (own - stale.toSet()).map { it.id }.toSet() + added.map { it.id }
  markSelectedPlaceholder(highlighter)
}

/** A placeholder is shown selected while the primary caret's selection is exactly its range. */
private fun ChangeScope.markSelectedPlaceholder(highlighter: PlaceholdersHighlighterEntity) {
  val layout = highlighter.editor.layout ?: return
  val selection = highlighter.editor.multiCaret.primaryCaret.selection
  val changed = ownFolds(highlighter).mapNotNull { interval ->
    val fold = interval.data as? SelectableFold ?: return@mapNotNull null
    val selected = interval.from == selection.start && interval.to == selection.end
    if (fold.selected == selected) null
    else interval to Interval(interval.id, interval.from, interval.to, interval.greedyLeft, interval.greedyRight,
                              fold.copy(selected = selected) as Fold)
  }
  if (changed.isNotEmpty()) layout.toggleFolds(changed.map { it.second }, changed.map { it.first })
}

/** The first placeholder after the primary caret's selection, null when there is none. */
internal fun PlaceholdersHighlighterEntity.nextPlaceholder(): Interval<Long, Fold>? {
  val selection = editor.multiCaret.primaryCaret.selection
  return ownFolds(this).firstOrNull { it.from >= selection.end && !(it.from == selection.start && it.to == selection.end) }
}

/** The last placeholder before the primary caret's selection, null when there is none. */
internal fun PlaceholdersHighlighterEntity.previousPlaceholder(): Interval<Long, Fold>? {
  val selection = editor.multiCaret.primaryCaret.selection
  return ownFolds(this).lastOrNull { it.to <= selection.start && !(it.from == selection.start && it.to == selection.end) }
}

private fun ChangeScope.selectPlaceholder(highlighter: PlaceholdersHighlighterEntity, placeholder: Interval<Long, Fold>) {
  highlighter.editor.navigate(this, f = {
    setCaretAtOffset(placeholder.to, selectionStart = placeholder.from, selectionEnd = placeholder.to)
  })
  markSelectedPlaceholder(highlighter)
}

/** Selects the next placeholder after the caret. */
suspend fun PlaceholdersHighlighterEntity.selectNextPlaceholder() {
  change {
    if (exists()) nextPlaceholder()?.let { selectPlaceholder(this@selectNextPlaceholder, it) }
  }
}

/** Selects the placeholder before the caret. */
suspend fun PlaceholdersHighlighterEntity.selectPreviousPlaceholder() {
  change {
    if (exists()) previousPlaceholder()?.let { selectPlaceholder(this@selectPreviousPlaceholder, it) }
  }
}

/** Selects the placeholder of fold [foldId] (a click on it). */
suspend fun PlaceholdersHighlighterEntity.activatePlaceholder(foldId: Long) {
  change {
    if (exists() && foldId in cachedFolds) {
      editor.layout?.editorMarkup?.folds?.findById(foldId)?.let { selectPlaceholder(this@activatePlaceholder, it) }
    }
  }
}

/** Replaces the placeholder of fold [foldId] with the text it shows, and drops its fold. */
suspend fun PlaceholdersHighlighterEntity.dropPlaceholder(foldId: Long) {
  change {
    if (exists() && foldId in cachedFolds) {
      val layout = editor.layout
      val found = layout?.editorMarkup?.folds?.findById(foldId)
      val foldData = found?.data as? SelectableFold
      if (layout != null && found != null && foldData != null) {
        layout.toggleFolds(emptyList(), listOf(found))
        cachedFolds = cachedFolds - foldId
        editor.edit(this, f = DropPlaceholderEdit(found, foldData))
      }
    }
  }
}

/** Removes the highlighter of [editor] and the folds it laid there. */
internal fun ChangeScope.cleanUpTheHighlighter(editor: EditorEntity) {
  val highlighter = lookupOne(PlaceholdersHighlighterEntity::editor, editor) ?: return
  val own = ownFolds(highlighter)
  if (own.isNotEmpty()) editor.layout?.toggleFolds(emptyList(), own)
  delete(highlighter)
}

/**
 * The highlighter of the context's editor, weighted like that editor, while it has a placeholder
 * in the direction asked: Tab and Shift+Tab move between placeholders only then.
 */
private class PlaceholderHighlighterDataKey(
  name: String,
  private val hasPlaceholder: (PlaceholdersHighlighterEntity) -> Boolean,
) : DerivedDataKey<PlaceholdersHighlighterEntity>(name) {
  override fun getAllWeighted(map: Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>): List<ActionContext.Data<PlaceholdersHighlighterEntity>> {
    val editorEntity = FleetDataKeys.editorEntity.getWeighted(map) ?: return emptyList()
    val editor = editorEntity.value
    if (!editor.exists()) return emptyList()
    val highlighter = lookupOne(PlaceholdersHighlighterEntity::editor, editor) ?: return emptyList()
    if (!hasPlaceholder(highlighter)) return emptyList()
    return listOf(ActionContext.Data(highlighter, editorEntity.focusLayerIndex, editorEntity.weight))
  }
}

internal val PlaceholderHighlighterWithPlaceholdersForwardDataKey: DerivedDataKey<PlaceholdersHighlighterEntity> =
  PlaceholderHighlighterDataKey("placeholder-highlighter-forward") { it.nextPlaceholder() != null }

internal val PlaceholderHighlighterWithPlaceholdersBackwardDataKey: DerivedDataKey<PlaceholdersHighlighterEntity> =
  PlaceholderHighlighterDataKey("placeholder-highlighter-backward") { it.previousPlaceholder() != null }
