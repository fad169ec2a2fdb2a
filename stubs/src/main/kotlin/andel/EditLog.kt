// Stand-in for the host's edit log (andel.EditLog) and the bridge between two of its versions.
package andel

import andel.operation.Operation
import andel.operation.compose
import fleet.util.UID

/** The operations made on a document so far, oldest first; [timestamp] counts them. */
class EditLog private constructor(
  val operations: List<Operation>,
  val ids: List<UID>,
) {
  val timestamp: Long get() = operations.size.toLong()
  /** The id of the last edit, null for an empty log. */
  val version: UID? get() = ids.lastOrNull()

  fun append(id: UID, operation: Operation): EditLog = EditLog(operations + operation, ids + id)

  /** The log as it was at [timestamp]. */
  fun asOf(timestamp: Long): EditLog {
    val n = timestamp.coerceIn(0, this.timestamp).toInt()
    return EditLog(operations.subList(0, n), ids.subList(0, n))
  }

  /** The operations made between [from] and [to]. */
  fun slice(from: Long, to: Long): List<Operation> =
    operations.subList(from.coerceIn(0, timestamp).toInt(), to.coerceIn(0, timestamp).toInt())

  override fun equals(other: Any?): Boolean = other is EditLog && other.operations == operations && other.ids == ids
  override fun hashCode(): Int = operations.hashCode()
  override fun toString(): String = "EditLog(timestamp=$timestamp)"

  companion object {
    private val EMPTY = EditLog(emptyList(), emptyList())
    fun empty(): EditLog = EMPTY
  }
}

/** One operation leading from [from]'s version to [to]'s, [to] being a later version of the same log. */
@JvmName("bridgeInfix")
infix fun EditLog.bridge(to: EditLog): Operation = bridge(this, to)

fun bridge(from: EditLog, to: EditLog): Operation =
  to.slice(from.timestamp, to.timestamp).fold(Operation.empty()) { acc, op -> compose(acc, op) }
