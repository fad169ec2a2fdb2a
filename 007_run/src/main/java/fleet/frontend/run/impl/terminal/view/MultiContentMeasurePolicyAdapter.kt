/*
 * Wraps a three-argument Kotlin function so it can be used wherever a MultiContentMeasurePolicy is
 * expected, and forwards each measure call to that function. Equality and hashing both go through
 * the wrapped function, so two adapters built around equal functions compare equal.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionAdapter

// SAM adapter for MultiContentMeasurePolicy.
internal class MultiContentMeasurePolicyAdapter(
    private val function: Function3<MeasureScope, List<List<Measurable>>, Constraints, MeasureResult>
) : MultiContentMeasurePolicy, FunctionAdapter {

    /**
     * The receiver scope becomes the first argument, so the function measures with the same
     * MeasureScope the layout supplied.
     */
    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>,
        constraints: Constraints
    ): MeasureResult = function.invoke(this, measurables, constraints)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is MultiContentMeasurePolicy) {
            return false
        }

        if (other !is FunctionAdapter) {
            return false
        }

        // Matches only another policy that is also a FunctionAdapter whose delegate equals this
        // one.
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
