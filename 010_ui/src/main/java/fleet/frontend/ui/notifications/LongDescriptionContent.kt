/*
 * Renders a description as multiline text in the default style, marking text that does not fit
 * with an ellipsis.
 */
package fleet.frontend.ui.notifications

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext

internal fun LongDescription(scroll: NoriaContext, description: String) {
    scroll.UiText(description, textStyle = TextStyleKeys.defaultMultiline, paragraphStyle = NoriaParagraphStyle(overflow = "…"))
}
