// Stand-in for the host's text range (andel.text.TextRange) and its intersection helpers.
package andel.text

/** A range [start, end) of char offsets. */
data class TextRange(@get:JvmName("start") val start: Long, @get:JvmName("end") val end: Long) {
  constructor(start: Int, end: Int) : this(start.toLong(), end.toLong())
  constructor() : this(0L, 0L)
  /** The range of a regex match ([range]'s last index inclusive). */
  constructor(range: IntRange) : this(range.first.toLong(), range.last.toLong() + 1)
  constructor(from: Long, until: Long, unused: Unit = Unit) : this(from, until)

  @get:JvmName("length")
  val length: Long get() = end - start
  fun getStart(): Long = start
  fun getEnd(): Long = end
  fun getLength(): Long = length
  fun isEmpty(): Boolean = start == end
  fun contains(offset: Long): Boolean = offset in start until end
  /** Whether [other] lies within this range. */
  fun contains(other: TextRange): Boolean = other.start >= start && other.end <= end
  fun range(): LongRange = start until end
  fun shift(delta: Long): TextRange = TextRange(start + delta, end + delta)
  override fun toString(): String = "[$start, $end)"
}

fun TextRange.isNotEmpty(): Boolean = !isEmpty()

/** Whether the range holds at least one value. */
fun IntRange.isNotEmpty(): Boolean = !isEmpty()

enum class IntersectionType { None, Inside, Contains, Overlaps, Touches }

/** How [a] meets [b]: the common range (null when none) and whether a lies inside b, b inside a, they overlap or only touch. */
fun intersect(a: TextRange, b: TextRange): Pair<TextRange?, IntersectionType> {
  val s = maxOf(a.start, b.start)
  val e = minOf(a.end, b.end)
  return when {
    s > e -> null to IntersectionType.None
    s == e -> if (a.isEmpty() || b.isEmpty()) TextRange(s, e) to (if (a.isEmpty()) IntersectionType.Inside else IntersectionType.Contains)
              else TextRange(s, e) to IntersectionType.Touches
    a.start >= b.start && a.end <= b.end -> TextRange(s, e) to IntersectionType.Inside
    b.start >= a.start && b.end <= a.end -> TextRange(s, e) to IntersectionType.Contains
    else -> TextRange(s, e) to IntersectionType.Overlaps
  }
}

/** True when the ranges share at least one char. */
fun TextRange.intersectsStrict(other: TextRange): Boolean = maxOf(start, other.start) < minOf(end, other.end)

/** True when the ranges share a char or touch. */
fun TextRange.intersectsNonStrict(other: TextRange): Boolean = maxOf(start, other.start) <= minOf(end, other.end)
