/*
 * Renders a file dialog entity by calling fileDialog on the given Noria context, bracketed by
 * enterScope and exitScope on that same context.
 */
package fleet.frontend.filetree

import androidx.compose.ui.focus.FocusRequester
import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.NoriaContext

internal object FileDialogEntityRenderer : (NoriaContext, FileDialogEntity, FocusRequester) -> Unit {
    override fun invoke(entityRenderer: NoriaContext, entity: FileDialogEntity, requester: FocusRequester) {
        // This enterScope must be paired with the exitScope below on the same context.
        noria.impl.Runtime.enterScope(entityRenderer, 11)
        entityRenderer.fileDialog(entity)
        noria.impl.Runtime.exitScope(entityRenderer)
    }
}
