/*
 * Draws the first pane of a split inside its own state scope, keyed by the entity id. Entering the
 * scope, emitting a focus-grouped Box and exiting the scope happen in that order.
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

internal class FirstScope(private val first: LayoutEntity) : @Composable (NoriaContext) -> Unit {
    @Composable override fun invoke(context: NoriaContext) {
        // state is keyed by the entity id so it follows the entity
        context.noriaState?.enterScope(first.eid)
        context.Box(Modifier.focusBindingGroup(first.eid), propagateMinConstraints = true, content = { FirstRender(first)(this) })
        // Closes the scope entered above so later siblings do not inherit it; both calls are
        // skipped together when noriaState is null.
        context.noriaState?.exitScope()
    }
}
