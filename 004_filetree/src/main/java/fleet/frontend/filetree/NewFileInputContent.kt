/*
 * Emits the new-file text input for the held dialog into a Noria context, bracketed by enterScope
 * and exitScope.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.NoriaContext

internal class NewFileInputContent(private val dialog: FileDialogEntity) : (NoriaContext) -> Unit {
    override fun invoke(scope: NoriaContext) {
        noria.impl.Runtime.enterScope(scope, 40)
        scope.newFileTextInput(dialog)
        noria.impl.Runtime.exitScope(scope)
    }
}
