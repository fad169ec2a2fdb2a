/*
 * Turns a measure lambda into a MeasurePolicy, delegating measure to it with the MeasureScope as
 * receiver.
 */
package fleet.frontend.settings.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class MeasurePolicyAdapter(private val function: MeasureScope.(List<Measurable>, Constraints) -> MeasureResult) : MeasurePolicy, FunctionAdapter {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    return function(this, measurables, constraints)
  }

  override fun getFunctionDelegate(): Function<*> = function

  override fun equals(other: Any?): Boolean {
    // Two adapters are equal when they wrap equal functions, so a fresh adapter around the same
    // lambda compares equal to the old one.
    return other is MeasurePolicy && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
  }

  override fun hashCode(): Int {
    // Hashes the delegate so that equal adapters hash alike.
    return getFunctionDelegate().hashCode()
  }
}
