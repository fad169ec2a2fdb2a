/*
 * Measures one character with the theme's code text spec and the one-line paragraph style and
 * returns the resulting character metrics.
 */
package fleet.frontend.code.inlineCompletion

import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme

import noria.NoriaContext
import noria.ui.components.editor.CharacterMetrics
import noria.ui.components.editor.paragraphCharacterMetrics

// Metrics of a single space in the one-line code text style.
internal object EstimateDefaultCaretWidthMetrics : (NoriaContext) -> CharacterMetrics {
    /**
     * Nothing is cached: the theme is read from the passed context on every call, so each
     * invocation measures against the current text spec.
     */
    override fun invoke(context: NoriaContext): CharacterMetrics =
        context.paragraphCharacterMetrics(
            ' ',
            context.theme.textSpec(TextStyleKeys.code),
            NoriaParagraphStyle.oneLine,
        )
}
