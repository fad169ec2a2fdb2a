// Stand-in for the host's additions to androidx.compose.ui.unit: line heights, constraints and Dp helpers.
package androidx.compose.ui.unit

/** A height rounded to whole lines of [lineHeight]. */
fun Float.toHeight(lineHeight: Float): Float = if (lineHeight <= 0f) this else kotlin.math.ceil(this / lineHeight) * lineHeight
fun Dp.toHeight(lineHeight: Dp): Dp = Dp(value.toHeight(lineHeight.value))
fun Int.toHeight(lineHeight: Float): Float = toFloat().toHeight(lineHeight)

fun Constraints.tighten(width: Int, height: Int): Constraints = Constraints.fixed(width.coerceAtLeast(0), height.coerceAtLeast(0))

fun abs(dp: Dp): Dp = Dp(kotlin.math.abs(dp.value))

operator fun DpRect.contains(offset: DpOffset): Boolean = offset.x >= left && offset.x < right && offset.y >= top && offset.y < bottom

/** The absolute value of this length. */
@JvmName("absOf")
fun Dp.abs(): Dp = Dp(kotlin.math.abs(value))
