// Stand-in for the host's small numeric helpers of the theme layer.
package fleet.compose.theme.util

fun Int.middle(): Int = this / 2
fun Float.middle(): Float = this / 2f
/** Rounded up to a whole number of pixels. */
fun Float.ceil(): Int = kotlin.math.ceil(this).toInt()
fun Float.round(): Float = kotlin.math.round(this)
fun Double.ceil(): Double = kotlin.math.ceil(this)

/** This number rounded to a whole number in [mode] (HALF_EVEN: 2.5 to 2, 3.5 to 4). */
fun Double.round(mode: java.math.RoundingMode): Int = java.math.BigDecimal(this).setScale(0, mode).toInt()
