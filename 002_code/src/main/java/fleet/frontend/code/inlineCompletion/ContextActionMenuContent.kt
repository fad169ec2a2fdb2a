/*
 * Function object that builds the menu items and renders them as a Menu in the given Noria
 * context.
 */
package fleet.frontend.code.inlineCompletion

import fleet.compose.theme.components.Menu

import noria.NoriaContext

internal object ContextActionMenuContent : (NoriaContext) -> Unit {
    override fun invoke(context: NoriaContext) {
        context.Menu(createMenuItems())
    }
}
