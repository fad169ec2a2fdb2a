// Stand-in for the host's anchors and range markers on documents (fleet.common.document): an offset or a range
// of a document, kept as an entity that goes with the document.
package fleet.common.document

import andel.editor.AnchorId
import andel.operation.Operation
import andel.operation.Sticky
import andel.text.TextRange
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.util.UID

interface LocalAnchor : LegacyEntity {
  @CascadeDeleteBy var document: DocumentEntity
  var anchorId: AnchorId
  var offset: Long
  var sticky: Sticky

  companion object : HostEntityType<LocalAnchor>(LocalAnchor::class)
}

interface SharedAnchor : LegacyEntity, fleet.kernel.DurableEntity {
  @CascadeDeleteBy var document: DocumentEntity
  var offset: Long
  var sticky: Sticky

  companion object : HostEntityType<SharedAnchor>(SharedAnchor::class)
}

interface LocalRangeMarker : LegacyEntity {
  @CascadeDeleteBy var document: DocumentEntity
  var textRange: TextRange
  var greedyLeft: Boolean
  var greedyRight: Boolean

  /** The marked range, under the name some callers give it. */
  val range: TextRange get() = textRange

  companion object : HostEntityType<LocalRangeMarker>(LocalRangeMarker::class)
}

interface SharedRangeMarker : LegacyEntity {
  @CascadeDeleteBy var document: DocumentEntity
  var textRange: TextRange
  var greedyLeft: Boolean
  var greedyRight: Boolean

  companion object : HostEntityType<SharedRangeMarker>(SharedRangeMarker::class)
}

/** The text that the marker covers now. */
val SharedRangeMarker.substring: String
  get() = document.text.substring(textRange.start, textRange.end)

/** The marked range, for the callers that import it (the member answers). */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val LocalRangeMarker.textRange: TextRange get() = this.textRange

val LocalRangeMarker.substring: String
  get() = document.text.substring(textRange.start, textRange.end)

fun ChangeScope.createAnchor(document: DocumentEntity, offset: Long, sticky: Sticky = Sticky.LEFT): LocalAnchor =
  new(LocalAnchor::class) {
    this.document = document
    this.anchorId = AnchorId(UID.random())
    this.offset = offset
    this.sticky = sticky
  }

/** Makes an anchor at [offset] of this document, in the change that runs on this thread. */
fun DocumentEntity.createAnchor(offset: Long, sticky: Sticky = Sticky.LEFT): LocalAnchor =
  com.jetbrains.rhizomedb.commitChange { createAnchor(this@createAnchor, offset, sticky) }

// The same call with the stickiness under the other names that callers give it.
@JvmName("createAnchorStickiness")
fun ChangeScope.createAnchor(document: DocumentEntity, offset: Long, stickiness: Enum<Sticky>): LocalAnchor =
  createAnchor(document, offset, stickiness as Sticky)

@JvmName("createAnchorInsertionPolicy")
fun ChangeScope.createAnchor(document: DocumentEntity, offset: Long, insertionPolicy: Comparable<Sticky>): LocalAnchor =
  createAnchor(document, offset, insertionPolicy as Sticky)

fun ChangeScope.createRangeMarker(document: DocumentEntity, start: Long, end: Long): LocalRangeMarker =
  createRangeMarker(document, start, end, false, false)

/** The form that says whether the marker grows with what is inserted at its ends. */
fun ChangeScope.createRangeMarker(document: DocumentEntity, start: Long, end: Long, greedyLeft: Boolean, greedyRight: Boolean): LocalRangeMarker =
  new(LocalRangeMarker::class) {
    this.document = document
    this.textRange = TextRange(start, end)
    this.greedyLeft = greedyLeft
    this.greedyRight = greedyRight
  }

/** This range after [operation]: an end that is greedy stays around what is inserted at it, the other leaves it out. */
internal fun TextRange.transform(operation: Operation, greedyLeft: Boolean, greedyRight: Boolean): TextRange {
  val newStart = operation.transformOffset(start, if (greedyLeft) Sticky.LEFT else Sticky.RIGHT)
  return TextRange(newStart, operation.transformOffset(end, if (greedyRight) Sticky.RIGHT else Sticky.LEFT).coerceAtLeast(newStart))
}

fun ChangeScope.createSharedAnchor(document: DocumentEntity, offset: Long, sticky: Sticky = Sticky.LEFT): SharedAnchor =
  new(SharedAnchor::class) {
    this.document = document
    this.offset = offset
    this.sticky = sticky
  }

fun ChangeScope.createSharedRangeMarker(document: DocumentEntity, range: TextRange, greedyLeft: Boolean, greedyRight: Boolean): SharedRangeMarker =
  new(SharedRangeMarker::class) {
    this.document = document
    this.textRange = range
    this.greedyLeft = greedyLeft
    this.greedyRight = greedyRight
  }

/** The offset of the anchor with id [anchorId] on this document, or null when it is gone. */
fun DocumentEntity.resolveAnchor(anchorId: AnchorId): Long? =
  com.jetbrains.rhizomedb.lookup(LocalAnchor::anchorId, anchorId).firstOrNull { it.document == this }?.offset

/** The line number of the anchor's offset. */
val LocalAnchor.line: Long @JvmName("lineOfLocalAnchor") get() = document.text.lines(true).offsetToLineNumber(offset)
@JvmName("getLineOfSharedAnchor") fun SharedAnchor.getLine(): Long = document.text.lines(true).offsetToLineNumber(offset)
val SharedAnchor.line: Long @JvmName("lineOfSharedAnchor") get() = getLine()
