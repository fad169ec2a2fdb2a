/*
 * Row content that draws the logo followed by the application menu, treating the RowScope as a
 * NoriaContext.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.RowScope
import noria.NoriaContext

@NoriaClosure
internal object MenuAndLogoRow : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        with(rowScope as NoriaContext) {
            // Call order sets their order within the row.
            fleetLogo()
            applicationMenu()
        }
    }
}
