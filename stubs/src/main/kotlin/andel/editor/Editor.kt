// Stand-in for the host's editors (andel.editor.Editor, MutableEditor, TransientEditor, MultiCaret,
// MutableMultiCaret, EditorLayout, focus and scroll values).
package andel.editor

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.Postline
import andel.text.TextRange
import andel.undo.UndoGroupAttributes
import andel.undo.UndoGroupKey
import andel.undo.UndoLog
import andel.undo.UndoScope
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap

/** The carets of an editor. */
interface MultiCaret {
  val multiCaretData: MultiCaretData
  val carets: List<Caret> get() = multiCaretData.carets
  val primaryCaret: Caret
  val meta: BoundedOpenMap<MultiCaretMeta, Any?> get() = BoundedOpenMap.emptyBounded()
}

/** Carets that can be moved, added and removed. */
interface MutableMultiCaret : MultiCaret {
  /** The primary caret; setting it makes that caret (added if new) the primary one. */
  override var primaryCaret: Caret
  /** Puts each given caret (matched by id) at its new position. */
  fun moveCarets(carets: Collection<Caret>)
  fun addCarets(carets: Collection<Caret>)
  fun removeCarets(carets: Collection<Caret>)
  /** Makes the caret with [caretId] the primary one. */
  fun setPrimaryCaret(caretId: CaretId)
}

/** What an editor shows besides the text: lines, inlays, folds, interlines, postlines. */
interface EditorLayout {
  val linesCache: LinesCache
  val inlays: Intervals<*, Inlay>
  val folds: Intervals<*, Fold>
  val postlines: Intervals<*, Postline>
  val interlines: Intervals<*, Interline>
  fun unfold(affectedFolds: List<Interval<*, Fold>>) {}
}

/** Where the keyboard focus is inside an editor. */
sealed class EditorFocusPlace {
  data object EditorText : EditorFocusPlace()
  data class Interline(val interline: andel.lines.Interline) : EditorFocusPlace()
  data class Fold(val fold: andel.lines.Fold) : EditorFocusPlace()
}

/** How a scroll brings a range into view. */
sealed class EditorScrollKind {
  data object None : EditorScrollKind()
  data object Exact : EditorScrollKind()
  data object Smallest : EditorScrollKind()
  data object Gravitate : EditorScrollKind()
  data object GoldenRatio : EditorScrollKind()
  data class Padded(val leftCharacters: Int, val rightCharacters: Int) : EditorScrollKind()
}

/** A request to scroll [offsetFrom, offsetTo] into view; [timestamp] tells repeated requests apart. */
data class EditorScrollCommand(
  val offsetFrom: Long,
  val offsetTo: Long,
  val scrollKindLeft: EditorScrollKind,
  val scrollKindRight: EditorScrollKind,
  val animate: Boolean,
  val timestamp: Long,
  val author: Any? = null,
) {
  constructor(
    offsetFrom: Long,
    offsetTo: Long,
    scrollKindLeft: EditorScrollKind,
    scrollKindRight: EditorScrollKind,
    animate: Boolean,
    animationDelay: Long,
  ) : this(offsetFrom, offsetTo, scrollKindLeft, scrollKindRight, animate, animationDelay, null)

  constructor(
    horizontalRequestedPositionInCharacters: Long,
    verticalRequestedPositionInLines: Long,
    horizontalKind: EditorScrollKind,
    verticalKind: EditorScrollKind,
    animated: Boolean,
    transactionTime: Long,
    unused: Unit = Unit,
  ) : this(horizontalRequestedPositionInCharacters, verticalRequestedPositionInLines, horizontalKind, verticalKind, animated, transactionTime, null)
}

/** A read view of an editor. */
interface Editor {
  val document: Document
  val multiCaret: MultiCaret
  val oneLine: Boolean get() = false
  val writable: Boolean get() = true
  val undoLog: UndoLog get() = UndoLog.EMPTY
  val composableTextRange: TextRange? get() = null
}

/** An editor in the middle of a change. */
interface MutableEditor : Editor {
  override val document: MutableDocument
  override val multiCaret: MutableMultiCaret
  val meta: MutableBoundedOpenMap<EditorMeta, Any>
  val components: MutableBoundedOpenMap<MutableEditor, DocumentComponent>
  val layout: EditorLayout
  val scrollCommand: EditorScrollCommand?
  fun scrollTo(scrollCommand: EditorScrollCommand)
  fun switchFocus(place: EditorFocusPlace)
  /** Runs [command] as one undoable command of [commandType]. */
  fun command(type: EditorCommandType, key: UndoGroupKey = defaultGroupKey(type), command: (UndoScope) -> Unit)
  fun addHistoryPlace() {}
  override var composableTextRange: TextRange?
}

/** An editor handed to per-caret code: [currentCaret] is the caret being handled. */
interface TransientEditor : MutableEditor {
  val currentCaret: Caret
  /** The editor this per-caret view works on. */
  val originalEditor: MutableEditor get() = this
}

private object EditUndoGroupKey : UndoGroupKey {
  override fun toAttributes(): UndoGroupAttributes = UndoGroupAttributes.EMPTY
}

private object NavigationUndoGroupKey : UndoGroupKey

/** The undo group key a command of [type] takes when none is given. */
fun defaultGroupKey(type: EditorCommandType): UndoGroupKey = when (type) {
  EditorCommandType.NAVIGATION -> NavigationUndoGroupKey
  else -> EditUndoGroupKey
}
