/*
 * Row content that shows the fixed "Name:" label, casting the row scope to a Noria context inside
 * one enterScope and exitScope pair.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.UiText
import noria.NoriaContext

internal object NameLabelContent : (RowScope) -> Unit {
    override fun invoke(row: RowScope) {
        noria.impl.Runtime.enterScope(row as NoriaContext, 42)
        (row as NoriaContext).UiText("Name:")
        noria.impl.Runtime.exitScope(row as NoriaContext)
    }
}
