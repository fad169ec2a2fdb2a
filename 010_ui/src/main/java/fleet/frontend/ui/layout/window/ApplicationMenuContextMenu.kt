/*
 * Renders a Menu from the item list held in a StateCell, so the menu shows whatever list the cell
 * holds.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import noria.NoriaContext
import noria.StateCell

@NoriaClosure
private class ApplicationMenuContextMenu(val contextMenu: StateCell<List<MenuItem>>) : Content {
    @Composable
    override fun NoriaContext.content() {
        // The items are read from the cell each time this renders, not captured at construction.
        Menu(read(contextMenu))
    }
}
