// Stand-in for the host's layout markers (andel.lines.Fold, Inlay, Interline, Postline, GutterWidget, LineBasedHeight).
package andel.lines

import androidx.compose.ui.unit.Dp

/** A height counted in editor lines; the host's whole-number form counts hundredths of a line. */
data class LineBasedHeight(val ratio: Float) {
  /** [hundredths] of a line, e.g. 200 for two lines; [fromRatio] takes whole lines. */
  constructor(hundredths: Long) : this(hundredths / 100f)

  fun toHeight(lineHeight: Dp): Dp = lineHeight * ratio
  fun toRatio(): Float = ratio
  operator fun plus(other: LineBasedHeight): LineBasedHeight = LineBasedHeight(ratio + other.ratio)
  operator fun minus(other: LineBasedHeight): LineBasedHeight = LineBasedHeight(ratio - other.ratio)

  companion object {
    val ONE: LineBasedHeight = LineBasedHeight(1f)
    val ONE_LINE: LineBasedHeight = ONE
    fun fromRatio(ratio: Float): LineBasedHeight = LineBasedHeight(ratio)
    fun fromRatio(ratio: Double): LineBasedHeight = LineBasedHeight(ratio.toFloat())
    fun fromRatio(lines: Long): LineBasedHeight = LineBasedHeight(lines.toFloat())
    fun fromRatio(lines: Int): LineBasedHeight = LineBasedHeight(lines.toFloat())
    /** This ratio of a line's height as a height (the form callers use inside `with(LineBasedHeight)`). */
    @JvmName("fromRatioOfFloat")
    fun Float.fromRatio(): LineBasedHeight = LineBasedHeight(this)
  }
}

/** A folded range: shown as a placeholder when folded. */
interface Fold {
  val id: Long
  val hasWidget: Boolean get() = true
  val defaultFolded: Boolean get() = false
  val focusable: Boolean get() = false
}

/** Something drawn inside a line at an offset. */
interface Inlay {
  enum class Binding { BeforeRange, AfterRange }
  val binding: Binding get() = Binding.BeforeRange
}

/** A block drawn between lines. */
interface Interline {
  enum class Binding { AboveLine, BelowLine }
  enum class Placement { Inline, Overlay }
  val binding: Binding get() = Binding.BelowLine
  val placement: Placement get() = Placement.Inline
  val focusable: Boolean get() = false
  val propagateEvents: Boolean get() = false
  val height: LineBasedHeight get() = LineBasedHeight.ONE
  val paintOverGutter: Boolean get() = false
  /** The mark this interline shows in the gutter beside it, if any. */
  val gutterWidget: GutterWidget? get() = null
}

/** Something drawn after a line's end. */
interface Postline {
  enum class Align { Left, Right }
  val align: Align get() = Align.Left
}

/** A mark in the gutter. */
interface GutterWidget {
  val layer: Int get() = 0
  val width: Float get() = 0f
  /** Whether the widget takes the place of the line number instead of standing beside it. */
  val replaceLineNumber: Boolean get() = false
}
