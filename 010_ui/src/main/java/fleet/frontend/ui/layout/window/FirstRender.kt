/*
 * Renders the given layout entity inside a box scope by delegating to renderEntity, for the first
 * pane of a split.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.renderEntity

internal class FirstRender(private val first: LayoutEntity) : @Composable (BoxScope) -> Unit {
    @Composable override fun invoke(box: BoxScope) {
        box.renderEntity(first)
    }
}
