/*
 * Adapts a plain three-argument function into a Compose MultiContentMeasurePolicy by forwarding
 * each measure call to it. Equality and hashing follow the wrapped function, so two adapters over
 * the same function compare equal.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

private class MultiContentMeasurePolicyAdapter(private val function: (MeasureScope, List<List<Measurable>>, Constraints) -> MeasureResult): MultiContentMeasurePolicy, FunctionAdapter {
    override fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult {
        return function(this, measurables, constraints)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any policy that is also a FunctionAdapter with an equal delegate counts as equal, not
        // only instances of this class.
        return other is MultiContentMeasurePolicy && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
