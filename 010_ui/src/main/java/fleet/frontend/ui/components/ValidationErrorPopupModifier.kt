/*
 * Attaches an error popup to wrapped content, showing a validation error's translated text in
 * error-tooltip colours. The popup is visible only while the error is non-null. It takes no focus,
 * does not close on outside clicks, and is placed according to the given constraints. The wrapped
 * content is always rendered, whether or not an error is present.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.popupModifier
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.frontend.util.ValidationError

import noria.NoriaContext
import noria.OptOutFromScopes
import noria.ui.NoriaModifier
import noria.ui.components.PopupConstraints
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.withPopup

/**
 * As a data class, two instances with equal error, modifier and constraints compare equal.
 */
private data class ValidationErrorPopupModifier(val error: ValidationError?, val modifier: Modifier, val constraints: PopupConstraints) :
    NoriaModifier {
    override fun wrap(content: @Composable @OptOutFromScopes NoriaContext.() -> Unit): @Composable @OptOutFromScopes NoriaContext.() -> Unit {
        return {
            withPopup(
                popup = {
                    if (error != null) {
                        // The theme value is cast to Color, so a non-Color value under this key
                        // throws ClassCastException.
                        val errorColor = theme[ThemeKeys.tooltipErrorText] as Color
                        // The caller's modifier comes first, then the error background and border,
                        // then 8dp horizontal and 4dp vertical padding inside that border.
                        UiText(
                            text = error.translation,
                            color = errorColor,
                            paragraphStyle = NoriaParagraphStyle.multiline,
                            modifier = modifier.then(popupModifier(backgroundColor = ThemeKeys.tooltipErrorBackground,
                                    borderColor = ThemeKeys.tooltipErrorBorder)).padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }
                },
                show = error != null,
                closeOnClickOutside = false,
                focusPolicy = PopupFocusPolicy.NonFocusable,
                constraints = constraints,
                content = content
            )
        }
    }
}
