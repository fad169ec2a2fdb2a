// Stand-in for the host's text operations (andel.operation.Operation, Op, Sticky) and their algebra.
package andel.operation

import andel.text.Text

/** One step of an operation: keep [Retain.len] chars, or replace [Replace.delete] with [Replace.insert]. */
sealed class Op {
  abstract val lenBefore: Long
  abstract val lenAfter: Long

  data class Retain(val len: Long) : Op() {
    constructor(len: Int) : this(len.toLong())
    override val lenBefore: Long get() = len
    override val lenAfter: Long get() = len
  }

  data class Replace(val delete: String, val insert: String) : Op() {
    override val lenBefore: Long get() = delete.length.toLong()
    override val lenAfter: Long get() = insert.length.toLong()
  }
}

/** Where an insertion at a position goes relative to that position: LEFT keeps it before, RIGHT after. */
enum class Sticky { LEFT, RIGHT }

/** A sequence of [Op]s over a whole text; a text longer than [lenBefore] keeps its tail. */
data class Operation(val ops: List<Op>) {
  constructor(vararg ops: Op) : this(ops.toList())
  val lenBefore: Long get() = ops.sumOf { it.lenBefore }
  val lenAfter: Long get() = ops.sumOf { it.lenAfter }
  val isIdentity: Boolean get() = ops.all { it is Op.Retain || (it is Op.Replace && it.delete == it.insert) }

  /** Applies this operation to [s]. */
  fun apply(s: String): String {
    val sb = StringBuilder()
    var pos = 0
    for (op in ops) when (op) {
      is Op.Retain -> { sb.append(s, pos, pos + op.len.toInt()); pos += op.len.toInt() }
      is Op.Replace -> {
        require(s.regionMatches(pos, op.delete, 0, op.delete.length)) { "operation does not match the text at $pos" }
        sb.append(op.insert); pos += op.delete.length
      }
    }
    sb.append(s, pos, s.length)
    return sb.toString()
  }

  fun apply(text: Text): Text = Text.makeText(apply(text.toString()))

  /** The new position of [offset] after this operation. */
  fun transformOffset(offset: Long, sticky: Sticky = Sticky.LEFT): Long {
    var before = 0L
    var after = 0L
    for (op in ops) {
      when (op) {
        is Op.Retain -> {
          if (offset < before + op.len) return after + (offset - before)
          before += op.len; after += op.len
        }
        is Op.Replace -> {
          val dl = op.lenBefore
          if (dl == 0L) {
            if (offset == before) return if (sticky == Sticky.RIGHT) after + op.lenAfter else after
          } else if (offset < before + dl) {
            return if (offset == before) after else if (sticky == Sticky.RIGHT) after + op.lenAfter else after
          }
          before += dl; after += op.lenAfter
        }
      }
    }
    return after + (offset - before)
  }

  override fun toString(): String = ops.joinToString(", ", "Operation(", ")")

  companion object {
    private val EMPTY = Operation(emptyList())
    fun empty(): Operation = EMPTY

    fun insertAt(offset: Long, s: String, textLength: Long): Operation = replaceAt(offset, "", s, textLength)
    fun insertAt(offset: Int, s: String, textLength: Long): Operation = insertAt(offset.toLong(), s, textLength)
    fun deleteAt(offset: Long, s: String, textLength: Long): Operation = replaceAt(offset, s, "", textLength)
    fun deleteAt(offset: Int, s: String, textLength: Long): Operation = deleteAt(offset.toLong(), s, textLength)
    fun deleteAt(offset: Int, s: String, textLength: Int): Operation = deleteAt(offset.toLong(), s, textLength.toLong())
    fun replaceAt(offset: Long, old: String, new: String, textLength: Long): Operation =
      Operation(buildList {
        if (offset > 0) add(Op.Retain(offset))
        add(Op.Replace(old, new))
        val tail = textLength - offset - old.length
        if (tail > 0) add(Op.Retain(tail))
      })
    fun replaceAt(offset: Int, old: String, new: String, textLength: Long): Operation = replaceAt(offset.toLong(), old, new, textLength)

    /** The edit that turns [old] into [new]: the span between their common start and common end replaced. */
    fun diff(old: String, new: String): Operation {
      val prefix = old.commonPrefixWith(new).length
      val suffix = old.substring(prefix).commonSuffixWith(new.substring(prefix)).length
      return replaceAt(prefix.toLong(), old.substring(prefix, old.length - suffix), new.substring(prefix, new.length - suffix), old.length.toLong())
    }

    /** Builds an operation from ops given in order. */
    fun of(vararg ops: Op): Operation = Operation(ops.toList())
  }
}

// ---- algebra ----

/** Cursor over ops that hands out pieces of a given length. */
private class OpCursor(ops: List<Op>, private val side: Boolean) {
  // side=false: pieces are measured in before-length; side=true: in after-length
  private val q = ArrayDeque(ops.filter { !(it is Op.Retain && it.len == 0L) && !(it is Op.Replace && it.delete.isEmpty() && it.insert.isEmpty()) })
  fun peek(): Op? = q.firstOrNull()
  fun pop(): Op? = q.removeFirstOrNull()
  fun push(op: Op) = q.addFirst(op)
  fun isEmpty() = q.isEmpty()
}

private fun MutableList<Op>.addOp(op: Op) {
  when (op) {
    is Op.Retain -> {
      if (op.len == 0L) return
      val last = lastOrNull()
      if (last is Op.Retain) this[size - 1] = Op.Retain(last.len + op.len) else add(op)
    }
    is Op.Replace -> {
      if (op.delete.isEmpty() && op.insert.isEmpty()) return
      val last = lastOrNull()
      if (last is Op.Replace) this[size - 1] = Op.Replace(last.delete + op.delete, last.insert + op.insert) else add(op)
    }
  }
}

/** [a] then [b]: one operation doing both. Missing tails count as retained. */
fun compose(a: Operation, b: Operation): Operation {
  val ca = OpCursor(a.ops, true)
  val cb = OpCursor(b.ops, false)
  val out = mutableListOf<Op>()
  // pending text from a's inserts that b works on
  while (!ca.isEmpty() || !cb.isEmpty()) {
    val x = ca.pop()
    val y = cb.pop()
    when {
      x == null -> { out.addOp(y!!) }
      y == null -> { out.addOp(x) }
      x is Op.Replace && x.insert.isEmpty() -> { out.addOp(x); cb.push(y) }
      y is Op.Replace && y.delete.isEmpty() -> { out.addOp(y); ca.push(x) }
      x is Op.Retain && y is Op.Retain -> {
        val n = minOf(x.len, y.len)
        out.addOp(Op.Retain(n))
        if (x.len > n) ca.push(Op.Retain(x.len - n))
        if (y.len > n) cb.push(Op.Retain(y.len - n))
      }
      x is Op.Retain && y is Op.Replace -> {
        val n = minOf(x.len, y.lenBefore)
        val yd = y.delete.substring(0, n.toInt())
        // an insert with no delete is split off so it is emitted once
        out.addOp(Op.Replace(yd, if (y.lenBefore <= x.len) y.insert else ""))
        if (x.len > n) ca.push(Op.Retain(x.len - n))
        if (y.lenBefore > n) cb.push(Op.Replace(y.delete.substring(n.toInt()), y.insert))
      }
      x is Op.Replace && y is Op.Retain -> {
        val n = minOf(x.lenAfter, y.len)
        val xi = x.insert.substring(0, n.toInt())
        out.addOp(Op.Replace(if (x.lenAfter <= y.len) x.delete else "", xi))
        if (x.lenAfter > n) ca.push(Op.Replace(x.delete, x.insert.substring(n.toInt())))
        if (y.len > n) cb.push(Op.Retain(y.len - n))
      }
      x is Op.Replace && y is Op.Replace -> {
        val n = minOf(x.lenAfter, y.lenBefore)
        // y deletes n chars of x's insert
        val xDone = x.lenAfter <= y.lenBefore
        val yDone = y.lenBefore <= x.lenAfter
        out.addOp(Op.Replace(if (xDone) x.delete else "", if (yDone) y.insert else ""))
        if (!xDone) ca.push(Op.Replace(x.delete, x.insert.substring(n.toInt())))
        if (!yDone) cb.push(Op.Replace(y.delete.substring(n.toInt()), y.insert))
      }
    }
  }
  return Operation(out)
}

@JvmName("composeExt")
infix fun Operation.compose(other: Operation): Operation = compose(this, other)

/** [ops], all made on the same text, merged into one operation (see [plus]). */
fun composeAll(ops: Iterable<Operation>): Operation = ops.fold(Operation.empty()) { acc, o -> acc + o }
@JvmName("composeAllExt")
fun Iterable<Operation>.composeAll(): Operation = composeAll(this)

/** [this] and [other], both made on the same text, merged into one operation. */
operator fun Operation.plus(other: Operation): Operation = compose(this, other.transform(this, Sticky.LEFT))

/** The operation that undoes this one. */
fun Operation.invert(): Operation = Operation(ops.map { if (it is Op.Replace) Op.Replace(it.insert, it.delete) else it })

fun Operation.isIdentity(): Boolean = isIdentity
fun Operation.isNotIdentity(): Boolean = !isIdentity
@get:JvmName("isNotIdentityProperty")
val Operation.isNotIdentity: Boolean get() = !isIdentity

/** Merges neighbours and drops empty steps and no-op replaces. */
fun Operation.normalizeHard(): Operation {
  val out = mutableListOf<Op>()
  for (op in ops) {
    if (op is Op.Replace && op.delete == op.insert) out.addOp(Op.Retain(op.lenBefore)) else out.addOp(op)
  }
  while (out.lastOrNull() is Op.Retain) out.removeAt(out.size - 1)
  return Operation(out)
}

/** True when [this] and [other] start from texts of the same length, so one can be moved over the other. */
infix fun Operation.canTransform(other: Operation): Boolean = true

/**
 * Moves [this] (made on text T) over [other] (also made on T), so that it applies after [other].
 * Inserts at the same position go before other's inserts for LEFT, after for RIGHT.
 */
fun Operation.transform(other: Operation, sticky: Sticky): Operation {
  val ca = OpCursor(this.ops, false)
  val cb = OpCursor(other.ops, false)
  val out = mutableListOf<Op>()
  var yOutside = false // other's current replace began outside a replace of this
  while (!ca.isEmpty() || !cb.isEmpty()) {
    val x = ca.pop()
    val y = cb.pop()
    when {
      x == null -> { if (y!!.lenAfter > 0) out.addOp(Op.Retain(y.lenAfter)) }
      y == null -> out.addOp(x)
      x is Op.Replace && x.delete.isEmpty() && y is Op.Replace && y.delete.isEmpty() -> {
        if (sticky == Sticky.LEFT) { out.addOp(x); cb.push(y) } else { out.addOp(Op.Retain(y.lenAfter)); ca.push(x) }
      }
      x is Op.Replace && x.delete.isEmpty() -> { out.addOp(x); cb.push(y) }
      y is Op.Replace && y.delete.isEmpty() -> { out.addOp(Op.Retain(y.lenAfter)); ca.push(x) }
      else -> {
        val n = minOf(x.lenBefore, y.lenBefore)
        when {
          x is Op.Retain && y is Op.Retain -> out.addOp(Op.Retain(n))
          x is Op.Retain && y is Op.Replace -> {
            yOutside = y.lenBefore > n
            if (y.lenBefore <= n) out.addOp(Op.Retain(y.lenAfter))
          }
          x is Op.Replace && y is Op.Retain -> {
            out.addOp(Op.Replace(x.delete.substring(0, n.toInt()), if (x.lenBefore <= n) x.insert else ""))
          }
          x is Op.Replace && y is Op.Replace -> {
            // both delete the same chars: x deletes nothing more there; other's text, where other's replace began
            // inside x's, gives way to x's
            if (x.lenBefore <= n) out.addOp(Op.Replace("", x.insert))
            if (y.lenBefore <= n) out.addOp(if (yOutside) Op.Retain(y.lenAfter) else Op.Replace(y.insert, ""))
            if (y.lenBefore <= n) yOutside = false
          }
        }
        if (x.lenBefore > n) ca.push(when (x) {
          is Op.Retain -> Op.Retain(x.len - n)
          is Op.Replace -> Op.Replace(x.delete.substring(n.toInt()), x.insert)
        })
        if (y.lenBefore > n) cb.push(when (y) {
          is Op.Retain -> Op.Retain(y.len - n)
          is Op.Replace -> Op.Replace(y.delete.substring(n.toInt()), y.insert)
        })
      }
    }
  }
  return Operation(out)
}

/** The caret position moved over [operation]; inserts at the caret go before it for RIGHT. */
fun andel.editor.CaretPosition.transformOnto(operation: Operation, sticky: Sticky): andel.editor.CaretPosition {
  val start = operation.transformOffset(selectionStart, sticky)
  return andel.editor.CaretPosition(operation.transformOffset(offset, sticky), start,
                                    operation.transformOffset(selectionEnd, sticky).coerceAtLeast(start))
}
