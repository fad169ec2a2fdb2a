/*
 * Draws the optional second pane of a split. When an entity is present, it is wrapped in a state
 * scope keyed by its id and a focus-grouped Box, entered and exited in order.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.layout.LayoutEntity
import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope

internal class SecondScope(private val second: LayoutEntity?) : @Composable (NoriaContext) -> Unit {
    @Composable override fun invoke(context: NoriaContext) {
        // With a null entity nothing is emitted and no scope is entered or exited.
        second?.let { secondEntity ->
            // state is keyed by the entity id so it follows the entity
            context.noriaState?.enterScope(secondEntity.eid)
            context.Box(Modifier.focusBindingGroup(secondEntity.eid), propagateMinConstraints = true,
                content = { SecondRender(secondEntity)(this) })
            context.noriaState?.exitScope()
        }
    }
}
