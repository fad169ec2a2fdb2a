/*
 * Draws the application menu popup by placing ApplicationMenuIconBox in a center-aligned Box on
 * the given context.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import fleet.compose.theme.components.Colors
import noria.NoriaContext

@NoriaClosure
internal object ApplicationMenuPopupContent : @Composable (NoriaContext, Colors) -> Unit {
    @Composable
    override fun invoke(context: NoriaContext, colors: Colors) {
        // The lambda's receiver is the box scope, which is passed on as ApplicationMenuIconBox's
        // argument.
        context.Box(alignment = Alignment.Center, content = { ApplicationMenuIconBox(this) })
    }
}
