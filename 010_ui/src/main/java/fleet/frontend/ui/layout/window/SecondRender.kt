/*
 * Renders the given layout entity inside a box scope via renderEntity, for the second pane of a
 * split.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.renderEntity

internal class SecondRender(private val second: LayoutEntity) : @Composable (BoxScope) -> Unit {
    @Composable override fun invoke(box: BoxScope) {
        box.renderEntity(second)
    }
}
