// Stand-in for the host's interval collections (andel.intervals.Interval, Intervals, IntervalsQuery).
package andel.intervals

import andel.operation.Op
import andel.operation.Operation
import andel.text.TextRange

/** An interval [from, to] over a text, with its id and data; greedy ends grow with inserts made at them. */
data class Interval<out K, out T>(
  val id: K,
  val from: Long,
  val to: Long,
  val greedyLeft: Boolean,
  val greedyRight: Boolean,
  val data: T,
) {
  constructor(id: K, range: TextRange, greedyLeft: Boolean, greedyRight: Boolean, data: T) :
    this(id, range.start, range.end, greedyLeft, greedyRight, data)
  constructor(id: K, from: Long, to: Long, temporary: Boolean, stuckToRight: Boolean, data: T, unused: Unit = Unit) :
    this(id, from, to, temporary, stuckToRight, data)
}

/** Read access to intervals by position. */
interface IntervalsQuery<out K, out T> {
  /** Intervals that touch [from, to], ordered by start. */
  fun query(from: Long, to: Long): Sequence<Interval<K, T>>
  fun queryReversed(from: Long, to: Long): Sequence<Interval<K, T>> = query(from, to).toList().asReversed().asSequence()
  fun findById(idx: @UnsafeVariance K): Interval<K, T>?
  fun asIterable(): Iterable<Interval<K, T>> = query(Long.MIN_VALUE, Long.MAX_VALUE).asIterable()
  fun isEmpty(): Boolean = query(Long.MIN_VALUE, Long.MAX_VALUE).none()
  fun isNotEmpty(): Boolean = !isEmpty()
  fun first(): Interval<K, T> = query(Long.MIN_VALUE, Long.MAX_VALUE).first()

  companion object {
    fun <K, T> empty(): IntervalsQuery<K, T> = Intervals(emptyList(), true)
  }
}

/** An immutable collection of intervals, kept sorted by start. */
class Intervals<K, out T> internal constructor(
  internal val items: List<Interval<K, T>>,
  /** Whether an interval that an edit shrinks to nothing is dropped. */
  internal val dropCollapsed: Boolean,
) : IntervalsQuery<K, T> {

  override fun query(from: Long, to: Long): Sequence<Interval<K, T>> =
    items.asSequence().filter { it.from <= to && it.to >= from }

  override fun findById(idx: K): Interval<K, T>? = items.firstOrNull { it.id == idx }

  fun <U> map(f: (Interval<K, T>) -> U): List<U> = items.map(f)

  fun addIntervals(intervals: Iterable<Interval<K, @UnsafeVariance T>>): Intervals<K, T> =
    Intervals((items + intervals).sortedWith(queryComparator), dropCollapsed)

  fun removeByIds(ids: Iterable<K>): Intervals<K, T> {
    val s = ids.toSet()
    return Intervals(items.filter { it.id !in s }, dropCollapsed)
  }

  /** Moves every interval through [edit]. */
  fun edit(edit: Operation): Intervals<K, T> {
    val moved = items.mapNotNull { i ->
      val from = moveOffset(edit, i.from, !i.greedyLeft)
      val to = moveOffset(edit, i.to, i.greedyRight).coerceAtLeast(from)
      if (dropCollapsed && from == to && i.from != i.to) null else i.copy(from = from, to = to)
    }
    return Intervals(moved.sortedWith(queryComparator), dropCollapsed)
  }

  fun edit(editLog: Iterable<Operation>): Intervals<K, T> = editLog.fold(this) { acc, op -> acc.edit(op) }
  /** Moves every interval through all operations of [editLog]. */
  fun edit(editLog: andel.EditLog): Intervals<K, T> = edit(editLog.operations)

  /**
   * The intervals of this collection put into [other] (whose data type includes this one's): an id in
   * both takes the data [merge] picks from this one's and the other's.
   */
  @Suppress("UNCHECKED_CAST")
  fun <R> assign(other: Intervals<K, R>, merge: (T, R) -> R): Intervals<K, R> {
    val mine: List<Interval<K, R>> = items.map { i ->
      val o = other.findById(i.id)
      if (o != null) Interval(i.id, i.from, i.to, i.greedyLeft, i.greedyRight, merge(i.data, o.data)) else i as Interval<K, R>
    }
    val ids = items.map { it.id }.toSet()
    return Intervals((other.items.filter { it.id !in ids } + mine).sortedWith(queryComparator), other.dropCollapsed)
  }

  override fun toString(): String = "Intervals($items)"

  /** Makes collections of one kind. */
  class Factory<K, T>(private val dropCollapsed: Boolean) {
    fun empty(): Intervals<K, T> = Intervals(emptyList(), dropCollapsed)
    fun fromIntervals(intervals: Iterable<Interval<K, T>>): Intervals<K, T> = Intervals(intervals.sortedWith(queryComparator), dropCollapsed)
    fun fromSingle(from: Long, to: Long, id: K, data: T, greedyLeft: Boolean = false, greedyRight: Boolean = false): Intervals<K, T> =
      fromIntervals(listOf(Interval(id, from, to, greedyLeft, greedyRight, data)))
  }

  /** Makes collections of one kind, their types taken from where they go. */
  class AnyFactory(private val dropCollapsed: Boolean) {
    fun <K, T> empty(): Intervals<K, T> = Intervals(emptyList(), dropCollapsed)
    fun <K, T> fromIntervals(intervals: Iterable<Interval<K, T>>): Intervals<K, T> = Factory<K, T>(dropCollapsed).fromIntervals(intervals)
    fun <K, T> fromSingle(from: Long, to: Long, id: K, data: T, greedyLeft: Boolean = false, greedyRight: Boolean = false): Intervals<K, T> =
      Factory<K, T>(dropCollapsed).fromSingle(from, to, id, data, greedyLeft, greedyRight)
  }

  /** Makes collections keyed by Long ids, their data type taken from where they go. */
  class LongKeyFactory(private val dropCollapsed: Boolean) {
    fun <T> empty(): Intervals<Long, T> = Intervals(emptyList(), dropCollapsed)
    fun <T> fromIntervals(intervals: Iterable<Interval<Long, T>>): Intervals<Long, T> = Factory<Long, T>(dropCollapsed).fromIntervals(intervals)
    fun <T> fromSingle(from: Long, to: Long, id: Long, data: T, greedyLeft: Boolean = false, greedyRight: Boolean = false): Intervals<Long, T> =
      Factory<Long, T>(dropCollapsed).fromSingle(from, to, id, data, greedyLeft, greedyRight)
  }

  companion object {
    val queryComparator: Comparator<Interval<*, *>> = compareBy<Interval<*, *>> { it.from }.thenBy { it.to }

    @JvmName("droppingCollapsedAny") fun droppingCollapsed(): AnyFactory = AnyFactory(true)
    fun <X> droppingCollapsed(): LongKeyFactory = LongKeyFactory(true)
    fun <K, T> droppingCollapsed(unused: Unit = Unit): Factory<K, T> = Factory(true)
    @JvmName("keepingCollapsedAny") fun keepingCollapsed(): AnyFactory = AnyFactory(false)
    fun <X> keepingCollapsed(): LongKeyFactory = LongKeyFactory(false)
    fun <K, T> keepingCollapsed(unused: Unit = Unit): Factory<K, T> = Factory(false)

    fun <T> empty(): Intervals<Long, T> = Intervals(emptyList(), true)
    fun <K, T> empty(unused: Unit = Unit): Intervals<K, T> = Intervals(emptyList(), true)
    fun <K, T> fromIntervals(intervals: Iterable<Interval<K, T>>): Intervals<K, T> = Factory<K, T>(true).fromIntervals(intervals)
    fun <K, T> fromSingle(from: Long, to: Long, id: K, data: T, greedyLeft: Boolean = false, greedyRight: Boolean = false): Intervals<K, T> =
      Factory<K, T>(true).fromSingle(from, to, id, data, greedyLeft, greedyRight)

    /** New position of [offset] after [edit]; [stickRight] moves it past text inserted right at it. */
    internal fun moveOffset(edit: Operation, offset: Long, stickRight: Boolean): Long {
      var before = 0L
      var after = 0L
      for (op in edit.ops) {
        when (op) {
          is Op.Retain -> {
            if (offset < before + op.len) return after + (offset - before)
            before += op.len; after += op.len
          }
          is Op.Replace -> {
            val dl = op.lenBefore
            if (offset == before && !stickRight) return after
            if (offset < before + dl) return if (stickRight) after + op.lenAfter else after
            if (offset == before && dl == 0L) return after + op.lenAfter
            before += dl; after += op.lenAfter
          }
        }
      }
      return after + (offset - before)
    }
  }
}

/** Both queries as one, ordered by start. */
operator fun <K, T> IntervalsQuery<K, T>.plus(other: IntervalsQuery<K, T>): IntervalsQuery<K, T> {
  val a = this
  return object : IntervalsQuery<K, T> {
    override fun query(from: Long, to: Long): Sequence<Interval<K, T>> =
      mergeSorted(Intervals.queryComparator, listOf(a.query(from, to), other.query(from, to)))
    override fun findById(idx: K): Interval<K, T>? = a.findById(idx) ?: other.findById(idx)
  }
}

/** Merges sequences that are each sorted by [comparator] into one sorted sequence. */
@Suppress("UNCHECKED_CAST")
fun <T> mergeSorted(comparator: Comparator<*>, sequences: List<Sequence<T>>): Sequence<T> = sequence {
  comparator as Comparator<in T>
  val its = sequences.map { it.iterator() }
  val present = BooleanArray(its.size) { its[it].hasNext() }
  val heads = MutableList<Any?>(its.size) { if (present[it]) its[it].next() else null }
  while (true) {
    var best = -1
    for (i in its.indices) if (present[i] && (best < 0 || comparator.compare(heads[i] as T, heads[best] as T) < 0)) best = i
    if (best < 0) break
    yield(heads[best] as T)
    if (its[best].hasNext()) heads[best] = its[best].next() else present[best] = false
  }
}

/** The elements in reverse order. */
fun <T> Sequence<T>.toReversedList(): List<T> = toList().asReversed()
