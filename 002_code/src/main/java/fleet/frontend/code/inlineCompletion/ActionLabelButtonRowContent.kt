/*
 * Composable row content laid out as the given text, a fixed 4 dp gap, then the shortcut label of
 * the given action. Because the class implements the @Composable RowScope function type, an
 * instance can be passed wherever RowScope content is expected.
 */
package fleet.frontend.code.inlineCompletion

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText

import noria.model.ActionId
import noria.ui.components.shortcutLabel

class ActionLabelButtonRowContent(
    private val text: String,
    private val actionId: ActionId,
) : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(row: RowScope) {
        with(row) {
            UiText(text)
            Spacer(Modifier.width(4.dp))
            shortcutLabel(actionId)
        }
    }
}
