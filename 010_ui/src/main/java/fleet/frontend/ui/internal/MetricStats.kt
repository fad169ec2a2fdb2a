/*
 * Carries the minimum, average and maximum of one named metric as whole numbers.
 */
package fleet.frontend.ui.internal

internal data class MetricStats(val name: String,
                           val min: Int,
                           val avg: Int,
                           val max: Int)
