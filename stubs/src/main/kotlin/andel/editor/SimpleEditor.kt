// Stand-in for the host's value editors (andel.editor.SimpleEditorState, SimpleMultiCaretState,
// SimpleEditorLayout, SimpleMutableEditor, EditorMarker, simpleEditor, mutate): an editor held as an
// immutable value and changed through mutate.
package andel.editor

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.Postline
import andel.operation.Sticky
import andel.text.Text
import andel.text.TextRange
import andel.undo.SimpleUndoScope
import andel.undo.UndoGroupKey
import andel.undo.UndoLog
import andel.undo.UndoScope
import andel.undo.add
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap

/** The marker kinds a layout keeps, for callers that name them. */
sealed interface EditorMarker {
  interface InlayMarker : EditorMarker, Inlay
  interface Interline : EditorMarker, andel.lines.Interline
  interface Postline : EditorMarker, andel.lines.Postline
  interface FoldMarker : EditorMarker, Fold
}

/** Carets held as a value. */
data class SimpleMultiCaretState(
  override val multiCaretData: MultiCaretData,
  val primaryCaretId: CaretId,
  override val meta: BoundedOpenMap<MultiCaretMeta, Any?> = BoundedOpenMap.emptyBounded(),
) : MultiCaret {
  constructor(position: CaretPosition, vCol: Long? = null) : this(Caret(position, vCol = vCol))
  private constructor(caret: Caret) : this(MultiCaretData().addCarets(listOf(caret)), caret.caretId)

  override val primaryCaret: Caret
    get() = multiCaretData.caretsById[primaryCaretId] ?: multiCaretData.carets.first()
}

/** A layout held as a value. */
data class SimpleEditorLayout(
  override val linesCache: LinesCache,
  override val inlays: Intervals<*, Inlay>,
  override val interlines: Intervals<*, Interline>,
  override val postlines: Intervals<*, Postline>,
  override val folds: Intervals<*, Fold>,
) : EditorLayout

/** An editor held as a value: document, carets and layout. */
data class SimpleEditorState(
  override val document: SimpleDocumentState,
  override val multiCaret: SimpleMultiCaretState,
  override val oneLine: Boolean = false,
  override val writable: Boolean = true,
  val editorLayout: SimpleEditorLayout,
  val jumpMode: Boolean = false,
  /** The composed range, or any other value for none. */
  val composableTextRangeValue: Any? = null,
  val composition: Any? = null,
  val focusPlace: EditorFocusPlace = EditorFocusPlace.EditorText,
  val scrollCommand: EditorScrollCommand? = null,
) : Editor {
  override val composableTextRange: TextRange? get() = composableTextRangeValue as? TextRange
  override val undoLog: UndoLog get() = UndoLog.of(document.undoLogData)

  /** The editor this value holds, as the plain editor state. */
  val state: Editor get() = this

  /** This state, its text writable only when [editable]. */
  fun copy(editable: Boolean): SimpleEditorState = copy(writable = editable)

  /** Runs [f] on a mutable copy and gives the resulting state. */
  fun mutate(f: MutableEditor.() -> Unit): SimpleEditorState {
    val editor = SimpleMutableEditor(this)
    editor.f()
    return editor.result()
  }
}

/** Makes a value editor over [text] with one caret at its start. */
fun simpleEditor(
  text: Text,
  softWrap: Boolean = false,
  softWrapBuilder: LinesCache.SoftWrapBuilder = LinesCache.FixedWidthSoftWrapBuilder(),
  oneLine: Boolean = false,
  writable: Boolean = true,
): SimpleEditorState = SimpleEditorState(
  document = SimpleDocumentState(text),
  multiCaret = SimpleMultiCaretState(CaretPosition(0L)),
  oneLine = oneLine,
  writable = writable,
  editorLayout = SimpleEditorLayout(
    LinesCache.fromText(text, softWrapBuilder = softWrapBuilder),
    Intervals.droppingCollapsed<Long, Inlay>().empty(),
    Intervals.droppingCollapsed<Long, Interline>().empty(),
    Intervals.droppingCollapsed<Long, Postline>().empty(),
    Intervals.droppingCollapsed<Long, Fold>().empty(),
  ),
)

/** Runs [f] on a value editor, giving the new state. */
fun SimpleEditorState.mutate(f: (MutableEditor) -> Unit): SimpleEditorState = mutate { f(this) }

/** A cell around a value, read and replaced as [state]. */
class StateHolder<T>(var state: T)

/** The mutable editor over a [SimpleEditorState]. */
class SimpleMutableEditor(initial: SimpleEditorState) : MutableEditor {
  private val mutableDocument = SimpleMutableDocument(initial.document)
  private var caretState: SimpleMultiCaretState = initial.multiCaret
  private var undoData = initial.document.undoLogData
  val editorLayout: StateHolder<SimpleEditorLayout> = StateHolder(initial.editorLayout)
  private var focusPlace = initial.focusPlace
  private var scroll: EditorScrollCommand? = initial.scrollCommand
  private val base = initial

  init {
    // carets follow the text (a caret with no selection keeps none: text inserted at it selects nothing)
    mutableDocument.listeners.add { _, _, op ->
      val data = caretState.multiCaretData
      caretState = caretState.copy(multiCaretData = MultiCaretData(data.caretsById.mapValues { (_, c) ->
        val offset = op.transformOffset(c.offset, Sticky.RIGHT)
        c.copy(position = if (!c.hasSelection()) CaretPosition(offset) else CaretPosition(offset,
                                        op.transformOffset(c.selectionStart, Sticky.LEFT),
                                        op.transformOffset(c.selectionEnd, Sticky.RIGHT).coerceAtLeast(op.transformOffset(c.selectionStart, Sticky.LEFT))))
      }))
      val l = editorLayout.state
      editorLayout.state = l.copy(
        inlays = l.inlays.edit(op), interlines = l.interlines.edit(op), postlines = l.postlines.edit(op), folds = l.folds.edit(op),
        linesCache = LinesCache.fromText(mutableDocument.text, softWrapBuilder = l.linesCache.softWrapBuilder))
    }
  }

  override val document: MutableDocument get() = mutableDocument
  override val multiCaret: MutableMultiCaret = object : MutableMultiCaret {
    override val multiCaretData: MultiCaretData get() = caretState.multiCaretData
    override var primaryCaret: Caret
      get() = caretState.primaryCaret
      set(value) {
        addCarets(listOf(value))
        moveCarets(listOf(value))
        setPrimaryCaret(value.caretId)
      }
    override val meta: BoundedOpenMap<MultiCaretMeta, Any?> get() = caretState.meta
    override fun moveCarets(carets: Collection<Caret>) {
      val s = this@SimpleMutableEditor.caretState
      this@SimpleMutableEditor.caretState = s.copy(multiCaretData = s.multiCaretData.updateCarets(carets.filter { it.caretId in s.multiCaretData.caretsById }))
    }
    override fun addCarets(carets: Collection<Caret>) {
      val s = this@SimpleMutableEditor.caretState
      this@SimpleMutableEditor.caretState = s.copy(multiCaretData = s.multiCaretData.addCarets(carets))
    }
    override fun removeCarets(carets: Collection<Caret>) {
      val s = this@SimpleMutableEditor.caretState
      val ids = carets.map { it.caretId }.filter { it != s.primaryCaretId }
      this@SimpleMutableEditor.caretState = s.copy(multiCaretData = s.multiCaretData.removeCarets(ids))
    }
    override fun setPrimaryCaret(caretId: CaretId) {
      this@SimpleMutableEditor.caretState = this@SimpleMutableEditor.caretState.copy(primaryCaretId = caretId)
    }
  }
  override val meta: MutableBoundedOpenMap<EditorMeta, Any> = MutableBoundedOpenMap.empty()
  override val components: MutableBoundedOpenMap<MutableEditor, DocumentComponent> = MutableBoundedOpenMap.empty()
  override val layout: EditorLayout get() = editorLayout.state
  override val scrollCommand: EditorScrollCommand? get() = scroll
  override fun scrollTo(scrollCommand: EditorScrollCommand) { scroll = scrollCommand }
  override fun switchFocus(place: EditorFocusPlace) { focusPlace = place }
  override val oneLine: Boolean get() = base.oneLine
  override val writable: Boolean get() = base.writable
  override val undoLog: UndoLog get() = UndoLog.of(undoData)
  override var composableTextRange: TextRange? = base.composableTextRange

  override fun command(commandType: EditorCommandType, groupKey: UndoGroupKey, command: (UndoScope) -> Unit) {
    if (commandType != EditorCommandType.NAVIGATION && !writable) return
    val scope = SimpleUndoScope(groupKey.toAttributes())
    val before = mutableDocument.editLog.timestamp
    command(scope)
    val ops = mutableDocument.editLog.slice(before, mutableDocument.editLog.timestamp)
    if (ops.isNotEmpty()) undoData = undoData.add(andel.undo.UndoGroup(scope.attributes, ops))
  }

  /** The state this editor has reached. */
  fun result(): SimpleEditorState = base.copy(
    document = mutableDocument.state.copy(undoLogData = undoData, anchorStorage = mutableDocument.state.anchorStorage.dropMutationAnchors()),
    multiCaret = caretState,
    editorLayout = editorLayout.state,
    focusPlace = focusPlace,
    scrollCommand = scroll,
    composableTextRangeValue = composableTextRange,
  )
}
