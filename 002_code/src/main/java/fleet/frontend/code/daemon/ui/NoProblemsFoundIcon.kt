/*
 * Draws the no-problems checkmark icon with a tooltip, tinting its colors from theme keys.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys

import noria.NoriaContext

/**
 * Modifier order matters: the outer padding of roundedCornerSize and the tooltip sit outside the
 * 4.dp rounded background, and the final 2.dp padding keeps the glyph inset within that
 * background; the override recolors the "icon" slot.
 */
internal val NoProblemsFoundIcon: NoriaContext.() -> Unit = {
    Icon(
        key = IconKeys.noProblemsFound,
        modifier = Modifier.padding(roundedCornerSize).tooltip("No problems found").background(
            theme[ThemeKeys.problemsWidgetCheckmarkBackground], RoundedCornerShape(4.dp)
        ).padding(2.dp),
        themeOverride = mapOf(
            "icon" to theme[ThemeKeys.problemsWidgetCheckmarkForeground]
        )
    )
}
