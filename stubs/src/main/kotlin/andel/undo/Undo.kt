// Stand-in for the host's undo model (andel.undo: UndoLog, UndoGroupKey, UndoGroupAttributes, UndoScope).
package andel.undo

import andel.editor.MultiCaretData
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.compose
import andel.operation.invert
import andel.operation.transform
import fleet.common.document.edit

/** Attributes of an undo group, by key. */
class UndoGroupAttributes(val map: Map<Key<*>, Any?> = emptyMap()) {
  class Key<T>(val name: String) {
    override fun toString(): String = name
  }

  fun <T> with(key: Key<T>, value: T): UndoGroupAttributes = UndoGroupAttributes(map + (key to value))
  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: Key<T>): T? = map[key] as T?

  override fun equals(other: Any?): Boolean = other is UndoGroupAttributes && other.map == map
  override fun hashCode(): Int = map.hashCode()
  override fun toString(): String = "UndoGroupAttributes($map)"

  companion object {
    val EMPTY: UndoGroupAttributes = UndoGroupAttributes()
    val description: Key<String> = Key("description")
    val mergeKey: Key<String> = Key("mergeKey")
    val renameSession: Key<Any> = Key("renameSession")
    val blockOpen: Key<Boolean> = Key("blockOpen")
    fun <T> with(key: Key<T>, value: T): UndoGroupAttributes = EMPTY.with(key, value)
  }
}

/** Says which undo group an edit joins; groups with the same merge key follow each other into one. */
interface UndoGroupKey {
  fun toAttributes(): UndoGroupAttributes = UndoGroupAttributes.EMPTY
}

object TypeUndoGroupKey : UndoGroupKey {
  override fun toAttributes(): UndoGroupAttributes = UndoGroupAttributes.with(UndoGroupAttributes.mergeKey, "typing")
}

object DeleteUndoGroupKey : UndoGroupKey {
  override fun toAttributes(): UndoGroupAttributes = UndoGroupAttributes.with(UndoGroupAttributes.mergeKey, "delete")
}

/** Edits made in one command, undone together; the carets of the command's editor before it (undo puts them back) and after. */
data class UndoGroup(val attributes: UndoGroupAttributes, val operations: List<Operation>, val finished: Boolean = true,
                     val carets: MultiCaretData? = null, val caretsAfter: MultiCaretData? = null) {
  /** One operation doing all of the group's edits. */
  fun operation(): Operation = operations.fold(Operation.empty()) { acc, o -> compose(acc, o) }
  /** The operation that undoes the group. */
  fun inverse(): Operation = operation().invert()
}

/** Position of a group in its log. */
data class UndoGroupReference(val index: Long)

/** The groups of a log and which of them are undone (those from [undoneFrom] on). */
data class UndoLogData(val groups: List<UndoGroup>, val undoneFrom: Int) {
  companion object {
    val EMPTY: UndoLogData = UndoLogData(emptyList(), 0)
  }
}

/** The undo history of a document. */
interface UndoLog {
  val data: UndoLogData

  fun nth(ref: UndoGroupReference, default: UndoGroup?): UndoGroup? = data.groups.getOrNull(ref.index.toInt()) ?: default

  fun asReversedSequenceIndexed(): Sequence<Pair<UndoGroupReference, UndoGroup>> =
    data.groups.withIndex().reversed().asSequence().map { (i, g) -> UndoGroupReference(i.toLong()) to g }

  companion object {
    fun of(data: UndoLogData): UndoLog = SimpleUndoLog(data)
    val EMPTY: UndoLog get() = SimpleUndoLog(UndoLogData.EMPTY)
  }
}

data class SimpleUndoLog(override val data: UndoLogData) : UndoLog

/** A running command's undo scope: edits recorded through it go into one group. */
interface UndoScope {
  val attributes: UndoGroupAttributes
  fun record(operation: Operation)
}

/** Collects the operations of one command; [group] gives the resulting group. */
class SimpleUndoScope(override val attributes: UndoGroupAttributes) : UndoScope {
  private val ops = mutableListOf<Operation>()
  override fun record(operation: Operation) { ops.add(operation) }
  fun group(): UndoGroup = UndoGroup(attributes, ops.toList())
}

/**
 * Adds [group] to the log: it merges into the last group when both have the same merge key and it starts with the carets
 * where that one left them; undone groups are dropped.
 */
fun UndoLogData.add(group: UndoGroup): UndoLogData {
  if (group.operations.isEmpty()) return this
  val done = groups.subList(0, undoneFrom)
  val last = done.lastOrNull()
  val key = group.attributes[UndoGroupAttributes.mergeKey]
  val newGroups = if (last != null && key != null && last.attributes[UndoGroupAttributes.mergeKey] == key &&
                  group.carets == last.caretsAfter)
    done.dropLast(1) + last.copy(operations = last.operations + group.operations, caretsAfter = group.caretsAfter)
  else done + group
  return UndoLogData(newGroups, newGroups.size)
}

/**
 * This log moved over [operation], an edit of the document that the log doesn't hold (made on the text as the log leaves
 * it): each group then undoes, and redoes, its own edits on the text as [operation] left it.
 */
fun UndoLogData.rebase(operation: Operation): UndoLogData {
  val rebased = groups.toMutableList()
  var edit = operation
  for (i in undoneFrom - 1 downTo 0) {
    val undo = groups[i].inverse()
    val operations = listOf(undo.transform(edit, Sticky.LEFT).invert())
    val caretsAfter = groups[i].caretsAfter?.edit(edit)
    edit = edit.transform(undo, Sticky.LEFT)
    rebased[i] = groups[i].copy(operations = operations, carets = groups[i].carets?.edit(edit), caretsAfter = caretsAfter)
  }
  edit = operation
  for (i in undoneFrom until groups.size) {
    val redo = groups[i].operation()
    val moved = groups[i].copy(operations = listOf(redo.transform(edit, Sticky.LEFT)), carets = groups[i].carets?.edit(edit))
    edit = edit.transform(redo, Sticky.LEFT)
    rebased[i] = moved.copy(caretsAfter = groups[i].caretsAfter?.edit(edit))
  }
  return UndoLogData(rebased, undoneFrom)
}
