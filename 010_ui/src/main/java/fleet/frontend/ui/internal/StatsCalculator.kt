/*
 * Keeps a rolling minimum, average and maximum over the latest 200 values of each named metric.
 * handle finds or creates the metric's window, adds the rounded value and returns a new
 * MetricStats. reset drops every window.
 */
package fleet.frontend.ui.internal

import fleet.compose.theme.util.round
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

internal object StatsCalculator {

  private val metrics = ConcurrentHashMap<String, Metric>()

  fun reset() {
    metrics.clear()
  }

  fun handle(name: String, value: Double ): MetricStats {
    // getOrPut creates a Metric the first time a name is seen.
    return metrics.getOrPut(name) { Metric(name) }.handle(value)
  }

  private class Metric(val name: String) {
    private val maxCount: Int = 200
    private var min: Int = Int.MAX_VALUE
    private var max: Int = Int.MIN_VALUE
    private var avg: Int = 0

    private val queue: ConcurrentLinkedQueue<Int> = ConcurrentLinkedQueue<Int>()
    private var acc: Int = 0

    fun handle(value: Double): MetricStats {
      // The value is rounded to an Int with ties going to the even neighbour, so 2.5 gives 2 and
      // 3.5 gives 4.
      val ivalue = value.round(RoundingMode.HALF_EVEN)
      // add on this unbounded queue returns true, so the branch runs for every value.
      if (queue.add(ivalue)) {
        acc += ivalue
        if (ivalue < min)
          min = ivalue
        if (ivalue > max)
          max = ivalue

        // When the queue reaches 201 values, the oldest one is evicted, which keeps the window at
        // 200.
        if (maxCount < queue.size) {
          val valueToRemove = queue.remove()
          acc -= valueToRemove
          // If the evicted value equals the new one, min and max are still in the queue. Otherwise
          // the queue is rescanned only when the evicted value was the current min or max.
          if (valueToRemove != ivalue) {
            if (valueToRemove == min)
              min = queue.min()
            if (valueToRemove == max)
              max = queue.max()
          }
        }
        // Integer division truncates, so acc 7 over 2 values gives avg 3.
        avg = acc / queue.size
      }
      return MetricStats(name, min, avg, max)
    }
  }

}
