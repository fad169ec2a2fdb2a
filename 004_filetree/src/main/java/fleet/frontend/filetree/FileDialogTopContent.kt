/*
 * Builds the top area of a file dialog inside a column. First it adds the new-file text input,
 * wrapped in a modifier that keeps it from taking focus. Then it adds a full-height row that holds
 * the vertically centred "Name:" label. The column scope is cast to NoriaContext each time, so a
 * scope that is not also a NoriaContext makes the cast throw.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.foundation.nonFocusable
import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.NoriaContext
import noria.ui.withModifier

internal class FileDialogTopContent(private val dialog: FileDialogEntity) : (ColumnScope) -> Unit {
    override fun invoke(layout: ColumnScope) {
        // The dialog is passed as the closure's captured value for the input content.
        noria.impl.Runtime.enterScope(layout as NoriaContext, 41)
        (layout as NoriaContext).withModifier(Modifier.nonFocusable(), noria.impl.Runtime.closure(arrayOf<Any?>(dialog), NewFileInputContent(dialog)) as (NoriaContext) -> Unit)
        noria.impl.Runtime.exitScope(layout as NoriaContext)
        // This second scope opens only after the first has closed, so the two children do not
        // nest.
        noria.impl.Runtime.enterScope(layout as NoriaContext, 43)
        (layout as NoriaContext).Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            content = noria.impl.Runtime.closure(arrayOf<Any?>(), NameLabelContent) as (RowScope) -> Unit,
        )
        noria.impl.Runtime.exitScope(layout as NoriaContext)
    }
}
