/*
 * Renders the short description text through Description in the given container.
 */
package fleet.frontend.ui.notifications

import noria.NoriaContext

@androidx.compose.runtime.Composable
internal fun ShortDescriptionContent(container: NoriaContext, shortDescription: String) {
    container.Description(shortDescription)
}
