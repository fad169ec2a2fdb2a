/*
 * Float rounding helpers for window reports, plus registration of the window group and its state
 * reporter.
 */
@file:JvmName("WindowReportsKt")

package fleet.frontend.fus.reports

import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope
import kotlin.math.pow
import kotlin.math.roundToInt

// Rounds to the given number of decimal places.
internal fun Float.roundToDecPlaces(places: Int): Float {
    require(places >= 0)
    // Example: 1.2345f with places 2 gives factor 100, then 123 / 100 = 1.23.
    val factor = 10.0.pow(places.toDouble()).toFloat()
    return (this * factor).roundToInt() / factor
}

// Truncates to a multiple of 10^pow.
internal fun Float.roundToPow10(pow: Int): Int {
    require(pow >= 0)
    val dec = 10.0.pow(pow).toInt()
    // Example: 1537f with pow 2 gives 15 * 100 = 1500; toInt() truncates toward zero.
    return (this / dec).toInt() * dec
}

fun ContributionScope.registerWindowEvents() {
    // The group is registered under FusApiKind.Main.
    eventLogGroup({ WindowReports.windowGroup }, FusApiKind.Main)
    stateReporter(::WindowAndScreenReporter)
}
