/*
 * Wraps a plain measuring function as a Compose MeasurePolicy and forwards every measure call to
 * it. Equality and hashing come from the wrapped function, so two adapters around the same
 * function instance compare equal.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

private class MeasurePolicyAdapter(private val function: (MeasureScope, List<Measurable>, Constraints) -> MeasureResult) : MeasurePolicy, FunctionAdapter {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    return function(this, measurables, constraints)
  }

  override fun getFunctionDelegate(): Function<*> = function
  /**
   * Any MeasurePolicy that is also a FunctionAdapter with an equal delegate counts as equal, not
   * only instances of this class.
   */
  override fun equals(other: Any?): Boolean {
    return other is MeasurePolicy && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return this.getFunctionDelegate().hashCode()
  }
}
