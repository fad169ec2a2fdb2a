package fleet.frontend.editor

import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace
import andel.editor.EditorScrollCommand
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.intervals.plus
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import andel.lines.getInlayOffset
import andel.lines.updateHeights
import andel.lines.updateInlayHints
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.frontend.document.DocumentMarkupEntity
import andel.lines.Fold
import andel.lines.LinesCache
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.openmap.BoundedOpenMap
import java.util.concurrent.atomic.AtomicLong
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.components.editor.EditorViewport

/**
 * What one editor shows of its document on this client: the laid-out lines, the markup of the
 * editor itself, where the focus is inside the editor and around it, the pending scroll, the part
 * in view, the editor's own settings, its open modal entities and when the user last acted.
 */
interface EditorLayoutEntity : LegacyEntity {
  @CascadeDeleteBy
  var editor: EditorEntity
  var document: DocumentEntity
  /** The folds the editor was opened with, null when it took none. */
  var defaultFolds: Intervals<Long, Fold>?
  var editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>
  var editorFocusPlace: EditorFocusPlace
  var editorLayoutFocusPlace: EditorLayoutFocusPlace
  var editorMarkup: EditorMarkup
  var linesCache: LinesCache
  var scrollCommand: EditorScrollCommand?
  /** Modal entities open over the editor, by the key they were opened under, the last one on top. */
  var modalEntities: Map<Any, Any>
  var viewport: EditorViewport?
  /** When set, only these ranges of the text are laid out. */
  var slices: List<TextRange>?
  /** Time (ms) and type of the last command the user ran in the editor. */
  var userActionTimestamp: Pair<Long, EditorCommandType>?
  /** Whether the editor shows a file status of its own (false until set). */
  var customFileStatus: Boolean

  /** Adds [interline] over [from, to]; with [focused] the focus moves into it. Its id. */
  fun addInterline(interline: Interline, from: Long, to: Long, focused: Boolean, greedyLeft: Boolean, greedyRight: Boolean): Long {
    val id = nextId.incrementAndGet()
    addInterlines(listOf(Interval(id, from, to, greedyLeft, greedyRight, interline)))
    if (focused) editorFocusPlace = EditorFocusPlace.Interline(interline)
    return id
  }

  fun addInterlines(interlines: List<Interval<Long, Interline>>) {
    editorMarkup = editorMarkup.copy(interlines = editorMarkup.interlines.addIntervals(interlines))
    relayoutInterlines(interlines)
  }

  /** Removes an interline; a [temporary] removal (one that is added back at once) keeps the focus where it is. */
  fun removeInterline(interlineId: Long, temporary: Boolean = false) = removeInterlines(listOf(interlineId), temporary)

  fun removeInterlines(ids: List<Long>, temporary: Boolean = false) {
    val removed = ids.mapNotNull { editorMarkup.interlines.findById(it) }
    if (removed.isEmpty()) return
    editorMarkup = editorMarkup.copy(interlines = editorMarkup.interlines.removeByIds(ids))
    val place = editorFocusPlace
    if (!temporary && place is EditorFocusPlace.Interline && removed.any { it.data == place.interline }) {
      editorFocusPlace = EditorFocusPlace.EditorText
    }
    relayoutInterlines(removed)
  }

  fun addInlays(inlays: List<Interval<Long, Inlay>>) {
    editorMarkup = editorMarkup.copy(inlays = editorMarkup.inlays.addIntervals(inlays))
    relayoutInlays(inlays)
  }

  fun removeInlays(ids: List<Long>) {
    val removed = ids.mapNotNull { editorMarkup.inlays.findById(it) }
    if (removed.isEmpty()) return
    editorMarkup = editorMarkup.copy(inlays = editorMarkup.inlays.removeByIds(ids))
    relayoutInlays(removed)
  }

  /** Adds [postline] after the line of [from, to]. Its id. */
  fun addPostline(postline: Postline, from: Long, to: Long): Long {
    val id = nextId.incrementAndGet()
    editorMarkup = editorMarkup.copy(postlines = editorMarkup.postlines.addIntervals(listOf(Interval(id, from, to, false, false, postline))))
    return id
  }

  fun removePostlines(ids: List<Long>) {
    editorMarkup = editorMarkup.copy(postlines = editorMarkup.postlines.removeByIds(ids))
  }

  /** Folds the ranges of [fold] and unfolds those of [unfold] (found by id). */
  fun toggleFolds(fold: List<Interval<*, Fold>>, unfold: List<Interval<*, Fold>>) {
    @Suppress("UNCHECKED_CAST")
    val unfoldIds = unfold.map { it.id as Long }
    @Suppress("UNCHECKED_CAST")
    val folds = editorMarkup.folds.removeByIds(unfoldIds).addIntervals(fold as List<Interval<Long, Fold>>)
    editorMarkup = editorMarkup.copy(folds = folds)
    val place = editorFocusPlace
    if (place is EditorFocusPlace.Fold && unfold.any { it.data == place.fold }) editorFocusPlace = EditorFocusPlace.EditorText
    val offsets = (fold + unfold).flatMap { listOf(it.from, it.to) }.sorted()
    if (offsets.isNotEmpty()) linesCache = updateHeights(linesCache, allInterlines(), folds, offsets)
  }

  /** The document's text became [text] by [edit]: the folds and interlines move with the text, and the lines are laid out on it. */
  fun textEdited(text: Text, edit: Operation) {
    editorMarkup = editorMarkup.copy(folds = editorMarkup.folds.edit(edit), interlines = editorMarkup.interlines.edit(edit), inlays = editorMarkup.inlays.edit(edit))
    linesCache = LinesCache.fromText(text, editorMarkup.inlays, allInterlines(), folds = editorMarkup.folds, softWrapBuilder = linesCache.softWrapBuilder)
  }

  /** Opens [entity] modally over the editor at [place], on top of those already open. */
  fun registerModalEntity(changeScope: com.jetbrains.rhizomedb.ChangeScope, entity: Entity, place: EditorModalityPlace) {
    modalEntities = (modalEntities - place) + (place to entity)
  }

  /** Closes the modal entity opened last over the editor. */
  fun closeLastModal() {
    val last = modalEntities.entries.lastOrNull() ?: return
    modalEntities = modalEntities - last.key
    (last.value as? Entity)?.takeIf { it.exists() }?.delete()
  }

  private fun allInterlines(): IntervalsQuery<Long, Interline> =
    lookup(DocumentMarkupEntity::document, document).fold(editorMarkup.interlines as IntervalsQuery<Long, Interline>) { acc, markup ->
      markup.interlines?.let { acc + it } ?: acc
    }

  private fun relayoutInterlines(changed: List<Interval<*, Interline>>) {
    // the offset of the line each interline is attached to
    val offsets = changed.map { if (it.data.binding == Interline.Binding.AboveLine) it.from else it.to }.sorted()
    if (offsets.isNotEmpty()) linesCache = updateHeights(linesCache, allInterlines(), editorMarkup.folds, offsets)
  }

  private fun relayoutInlays(changed: List<Interval<*, Inlay>>) {
    val offsets = changed.map { getInlayOffset(it) }
    if (offsets.isNotEmpty()) {
      linesCache = updateInlayHints(linesCache, document.text, offsets, editorMarkup.inlays, allInterlines(), editorMarkup.folds)
    }
  }

  companion object {
    /** Ids of the markers (inlays, interlines, postlines, folds) laid into editor layouts. */
    val nextId: AtomicLong = AtomicLong(0)
  }
}

/** Where the focus is around an editor: its text, its search panel, its debug panel or its own status bar. */
enum class EditorLayoutFocusPlace {
  Editor,
  SearchPanel,
  DebugPanel,
  StatusBar,
}
