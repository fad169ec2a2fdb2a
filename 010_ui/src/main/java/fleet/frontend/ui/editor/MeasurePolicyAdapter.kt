/*
 * Lets a plain measure lambda serve as a Compose MeasurePolicy. The measure call runs the lambda
 * with the scope as its first argument, and FunctionAdapter exposes the lambda as the identity
 * behind comparisons.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

// Wraps a measure function as a MeasurePolicy; equality and hash code follow the wrapped function
/* ktlint-disable */
internal class MeasurePolicyAdapter(private val function: Function3<MeasureScope, List<Measurable>, Constraints, MeasureResult>) : MeasurePolicy,
  FunctionAdapter {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
    function.invoke(this, measurables, constraints)

  override fun getFunctionDelegate() =
    function

  override fun equals(other: Any?): Boolean {
    // Any MeasurePolicy that is also a FunctionAdapter is compared by its delegate, not by its
    // adapter class.
    return other is MeasurePolicy && other is FunctionAdapter && functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
