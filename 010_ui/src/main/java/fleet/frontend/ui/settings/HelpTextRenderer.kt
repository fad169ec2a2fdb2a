/*
 * Draws the usage-statistics help text. It reads the dimmed text color from the current theme,
 * builds the string with HelpTextBuilder, and shows it as multiline UI text.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildThemedAnnotatedString
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext

internal object HelpTextRenderer : @Composable (NoriaContext) -> Unit {
    @Composable override fun invoke(context: NoriaContext) {
        val dimmed = context.getTheme().get(ThemeKeys.textDimmed)
        val text = context.buildThemedAnnotatedString(HelpTextBuilder(dimmed))

        // Multiline style lets the long help paragraph wrap.
        context.UiText(
            text = text,
            paragraphStyle = NoriaParagraphStyle.multiline,
        )
    }
}
