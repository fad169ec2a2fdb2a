/*
 * Draws the visible label of a focus tree row's tooltip in the given colour, switching to the
 * semi-bold style while the focus node has focus in its layer.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext
import noria.ui.core.FocusNode
import noria.ui.core.hasFocusInLayer

internal class TooltipContent(private val name: String, private val color: Color, private val focusNode: FocusNode) : (NoriaContext) -> Unit {
    override fun invoke(NC: NoriaContext) {
        NC.UiText(name, color, if (focusNode.hasFocusInLayer()) TextStyleKeys.defaultSemiBold else TextStyleKeys.default)
    }
}
