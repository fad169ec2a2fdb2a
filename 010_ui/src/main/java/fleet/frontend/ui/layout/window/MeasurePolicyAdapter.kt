/*
 * Adapts a Kotlin measuring lambda into a Compose MeasurePolicy by forwarding each measure call to
 * the lambda with the same receiver scope, measurables and constraints.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

private class MeasurePolicyAdapter(private val function: MeasureScope.(List<@JvmWildcard Measurable>, Constraints) -> MeasureResult) : MeasurePolicy, FunctionAdapter {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints
  ): MeasureResult {
    return function(measurables, constraints)
  }

  override fun getFunctionDelegate(): Function<*> {
    return function
  }

  /**
   * Equality goes by the wrapped function, so two adapters around equal lambdas compare equal, and
   * hashCode hashes that same function to stay consistent.
   */
  override fun equals(other: Any?): Boolean {
    return other is MeasurePolicy && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
