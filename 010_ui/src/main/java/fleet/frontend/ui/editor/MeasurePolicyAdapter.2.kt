package fleet.frontend.ui.editor

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a measure lambda as a MeasurePolicy, with equality taken from the wrapped function rather
 * than from the adapter instance.
 */
private class MeasurePolicyAdapter(private val function: (MeasureScope, List<Measurable>, Constraints) -> MeasureResult): MeasurePolicy, FunctionAdapter {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        return function(this, measurables, constraints)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Equal to any MeasurePolicy that is also a FunctionAdapter with an equal delegate, not
        // only to this class.
        return other is MeasurePolicy && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Hashes the delegate to stay consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}
