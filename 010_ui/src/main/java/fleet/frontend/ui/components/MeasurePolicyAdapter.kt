/*
 * Adapts a plain three-argument function into a Compose MeasurePolicy: measure forwards its
 * receiver and arguments to the function, and that same function is exposed as the delegate that
 * equality and hashing are based on.
 */
package fleet.frontend.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class MeasurePolicyAdapter(private val function: (MeasureScope, List<Measurable>, Constraints) -> MeasureResult) : MeasurePolicy, FunctionAdapter {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        return function(this, measurables, constraints)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal only when the other object is also a FunctionAdapter whose delegate equals this
        // function; any other object gives null, which never matches.
        val otherFunction = (other as? MeasurePolicy)?.let { it as? FunctionAdapter }?.getFunctionDelegate()
        return function == otherFunction
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
