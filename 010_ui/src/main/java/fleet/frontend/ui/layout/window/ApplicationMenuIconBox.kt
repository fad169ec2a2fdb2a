/*
 * A composable box body that draws the menu icon; it requires that the BoxScope it receives is
 * also a NoriaContext.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.theme.components.Icon
import fleet.frontend.icons.IconKeys
import noria.NoriaContext

@NoriaClosure
internal object ApplicationMenuIconBox : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(box: BoxScope) {
        (box as NoriaContext).Icon(IconKeys.menu)
    }
}
