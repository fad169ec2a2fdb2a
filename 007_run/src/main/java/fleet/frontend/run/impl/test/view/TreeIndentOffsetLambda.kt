package fleet.frontend.run.impl.test.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import noria.ClosureContext
import noria.ui.components.tree.defaultTreeXOffsetStep

// Horizontal indent of a tree row: one default offset step per nesting level.
internal object TreeIndentOffsetLambda : (ClosureContext, Int) -> Dp {
    /**
     * Level 0 gets no indent; level 3 gets three steps.
     */
    override fun invoke(context: ClosureContext, level: Int): Dp = level * defaultTreeXOffsetStep
}
