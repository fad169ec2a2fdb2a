/*
 * Toolbar content callback that ignores the toolbar entity it receives and renders
 * toolbarPopupContent in the given Noria context.
 */
package fleet.frontend.code.inlineCompletion

import noria.NoriaContext

internal object RegisterInlayToolbarContent : (NoriaContext, InlineCompletionToolbarEntity) -> Unit {
    override fun invoke(noriaContext: NoriaContext, it: InlineCompletionToolbarEntity) {
        noriaContext.toolbarPopupContent()
    }
}
