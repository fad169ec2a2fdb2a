// Stand-in for the host's documents (andel.editor.Document, MutableDocument, DocumentComponent and the
// document keys, SimpleDocumentState) and their anchors.
package andel.editor

import andel.AnchorStorage
import andel.EditLog
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.plus
import andel.text.Text
import andel.undo.UndoLogData
import fleet.util.UID
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap
import fleet.util.openmap.Key

/** Domain of document meta values. */
interface DocumentMeta
/** Domain of editor meta values. */
interface EditorMeta
/** Domain of multi-caret meta values. */
interface MultiCaretMeta

interface DocumentMetaKey<T> : Key<T, DocumentMeta>
interface EditorMetaKey<T> : Key<T, EditorMeta>
interface MultiCaretMetaKey<T> : Key<T, MultiCaretMeta>

/** A part kept in step with a document: told of every edit. */
interface DocumentComponent {
  fun edit(before: Text, after: Text, edit: Operation) {}
  /** Called once a change that edited the document's text has committed. */
  fun onCommit() {}
}

interface DocumentComponentKey<T : DocumentComponent> : Key<T, MutableDocument>

/** The client-side highlighting a document keeps as a component: the attributes of ranges of its text. */
class SyntaxHighlightings(val data: Map<andel.text.TextRange, noria.model.components.editor.TextAttributesKey>) : DocumentComponent {
  companion object : DocumentComponentKey<SyntaxHighlightings>
}

/** The client-side highlighting this editor's document keeps, or none. */
val SimpleEditorState.syntaxHighlightings: SyntaxHighlightings? get() = document.components[SyntaxHighlightings]
interface EditorComponentKey<T : DocumentComponent> : Key<T, MutableEditor>

/** The type of the command an editor runs; the higher wins when commands nest. */
enum class EditorCommandType { NAVIGATION, GENERATED_EDIT, EDIT }

object EditorCommandKey : EditorMetaKey<EditorCommandType>

data class AnchorId(val id: UID) {
  companion object {
    fun random(): AnchorId = AnchorId(UID.random())
  }
}

/** How long an anchor lives: for one mutation or until removed. */
enum class AnchorLifetime { MUTATION, DOCUMENT }

/** A text with its edit history and anchors. */
interface Document {
  val text: Text
  val editLog: EditLog
  val anchorStorage: AnchorStorage get() = AnchorStorage.empty()
  val meta: BoundedOpenMap<DocumentMeta, Any> get() = BoundedOpenMap.emptyBounded()
  val timestamp: Long get() = editLog.timestamp

  fun resolveAnchor(id: AnchorId): Long? = anchorStorage.resolve(id)
}

/** A document that can be edited. */
interface MutableDocument : Document {
  /** The document's meta, which a mutation may add to (callers cache per-document values there). */
  override val meta: MutableBoundedOpenMap<DocumentMeta, Any>
  val components: BoundedOpenMap<MutableDocument, DocumentComponent> get() = BoundedOpenMap.emptyBounded()

  /** Applies [operation] to the text; anchors, log and components follow. */
  fun edit(operation: Operation)

  fun createAnchor(offset: Long, lifetime: AnchorLifetime = AnchorLifetime.MUTATION, sticky: Sticky = Sticky.LEFT): AnchorId
  fun removeAnchor(id: AnchorId)
}

/** An immutable document value. */
data class SimpleDocumentState(
  override val text: Text,
  override val editLog: EditLog = EditLog.empty(),
  override val anchorStorage: AnchorStorage = AnchorStorage.empty(),
  val undoLogData: UndoLogData = UndoLogData.EMPTY,
  override val meta: BoundedOpenMap<DocumentMeta, Any> = BoundedOpenMap.emptyBounded(),
) : Document {
  constructor(text: Text) : this(text, EditLog.empty())

  /** The components that the document's owners attach to it (none in the stand-in's documents). */
  val components: BoundedOpenMap<MutableDocument, DocumentComponent> get() = BoundedOpenMap.emptyBounded()

  /** This document after [operation]. */
  fun edit(operation: Operation): SimpleDocumentState {
    val newText = operation.apply(text)
    return copy(text = newText, editLog = editLog.append(UID.random(), operation), anchorStorage = anchorStorage.edit(operation))
  }
}

/** A [MutableDocument] over a [SimpleDocumentState] cell. */
class SimpleMutableDocument(var state: SimpleDocumentState) : MutableDocument {
  override val text: Text get() = state.text
  override val editLog: EditLog get() = state.editLog
  override val anchorStorage: AnchorStorage get() = state.anchorStorage
  override val meta: MutableBoundedOpenMap<DocumentMeta, Any> = state.meta.mutable()
  internal val listeners = mutableListOf<(Text, Text, Operation) -> Unit>()

  override fun edit(operation: Operation) {
    val before = state.text
    state = state.edit(operation)
    listeners.forEach { it(before, state.text, operation) }
  }

  override fun createAnchor(offset: Long, lifetime: AnchorLifetime, sticky: Sticky): AnchorId {
    val id = AnchorId.random()
    state = state.copy(anchorStorage = state.anchorStorage.add(id, andel.Anchor(offset, sticky, lifetime)))
    return id
  }

  override fun removeAnchor(id: AnchorId) {
    state = state.copy(anchorStorage = state.anchorStorage.remove(id))
  }
}

/** Replaces [range] with [text]. */
fun MutableDocument.replaceRange(range: andel.text.TextRange, text: String) {
  edit(Operation.replaceAt(range.start, this.text.substring(range.start, range.end), text, this.text.charsCount()))
}

fun MutableDocument.replaceRange(range: IntRange, text: String) =
  replaceRange(andel.text.TextRange(range.first.toLong(), range.last.toLong() + 1), text)

/** The plain form: replaces [range] of [document] with [text]. */
@JvmName("replaceRangeOf")
fun replaceRange(document: MutableDocument, range: andel.text.TextRange, text: String) = document.replaceRange(range, text)

/** Deletes all [ranges] in one edit. */
fun MutableDocument.deleteRanges(ranges: Collection<andel.text.TextRange>) {
  val len = text.charsCount()
  val op = ranges.sortedBy { it.start }.fold(Operation.empty()) { acc, r ->
    acc + Operation.deleteAt(r.start, text.substring(r.start, r.end), len)
  }
  edit(op)
}

/** Inserts [s] at [offset]. */
fun MutableDocument.insert(offset: Long, s: String) = edit(Operation.insertAt(offset, s, text.charsCount()))

/** Empties the document. */
fun MutableDocument.clear() = edit(Operation.deleteAt(0L, text.toString(), text.charsCount()))
