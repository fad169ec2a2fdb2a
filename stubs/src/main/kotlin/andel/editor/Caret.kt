// Stand-in for the host's carets (andel.editor.Caret, CaretId, CaretPosition, MultiCaretData).
package andel.editor

import andel.text.TextRange
import fleet.util.UID

/** A caret's offset and its selection [selectionStart, selectionEnd). */
data class CaretPosition(
  val offset: Long,
  val selectionStart: Long = offset,
  val selectionEnd: Long = offset,
) {
  constructor(offset: Int) : this(offset.toLong())

  val selection: TextRange get() = TextRange(selectionStart, selectionEnd)
  fun hasSelection(): Boolean = selectionStart != selectionEnd
  fun selectionOrNull(): TextRange? = if (hasSelection()) selection else null

  /** This position at [offset]; with [keepSelection] the selection stretches from its anchor to [offset]. */
  fun move(offset: Long, keepSelection: Boolean): CaretPosition =
    if (!keepSelection) CaretPosition(offset)
    else {
      val anchor = if (this.offset == selectionStart) selectionEnd else selectionStart
      CaretPosition(offset, minOf(anchor, offset), maxOf(anchor, offset))
    }
}

data class CaretId(val id: UID) {
  override fun toString(): String = id.toString()
}

/** One caret: where it stands, its id, and the visual column it keeps on vertical moves. */
data class Caret(
  val position: CaretPosition,
  val caretId: CaretId = CaretId(UID.random()),
  val vCol: Long? = null,
) {
  val offset: Long get() = position.offset
  val selection: TextRange get() = position.selection
  val selectionStart: Long get() = position.selectionStart
  val selectionEnd: Long get() = position.selectionEnd
  fun hasSelection(): Boolean = position.hasSelection()
  fun selectionOrNull(): TextRange? = position.selectionOrNull()

  /** The same caret at [position]. */
  fun move(position: CaretPosition, vCol: Long? = null): Caret = copy(position = position, vCol = vCol)
}

/** The carets of an editor, by id, in the order they were added. */
class MultiCaretData(val caretsById: Map<CaretId, Caret> = linkedMapOf()) {
  val carets: List<Caret> get() = caretsById.values.toList()
  val caretsSorted: List<Caret> get() = carets.sortedBy { it.offset }

  fun addCarets(carets: Collection<Caret>): MultiCaretData =
    MultiCaretData(LinkedHashMap(caretsById).also { m -> carets.forEach { m[it.caretId] = it } }).mergeOverlapping()

  fun updateCarets(carets: Collection<Caret>): MultiCaretData = addCarets(carets)

  fun removeCarets(ids: Collection<CaretId>): MultiCaretData =
    MultiCaretData(LinkedHashMap(caretsById).also { m -> ids.forEach { m.remove(it) } })

  /** Carets at the same place or with overlapping selections become one (the first added stays). */
  private fun mergeOverlapping(): MultiCaretData {
    val kept = LinkedHashMap<CaretId, Caret>()
    for (c in caretsById.values) {
      val clash = kept.values.firstOrNull { k ->
        k.offset == c.offset ||
        (k.hasSelection() && c.hasSelection() && maxOf(k.selectionStart, c.selectionStart) < minOf(k.selectionEnd, c.selectionEnd))
      }
      if (clash == null) kept[c.caretId] = c
    }
    return if (kept.size == caretsById.size) this else MultiCaretData(kept)
  }

  override fun equals(other: Any?): Boolean = other is MultiCaretData && other.caretsById == caretsById
  override fun hashCode(): Int = caretsById.hashCode()
  override fun toString(): String = "MultiCaretData(${carets})"

  companion object {
    val logger: fleet.util.logging.KLogger = fleet.util.logging.KLoggers.logger(MultiCaretData::class)
  }
}
