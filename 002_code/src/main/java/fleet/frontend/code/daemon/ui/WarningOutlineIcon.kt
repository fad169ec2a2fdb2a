/*
 * Draws a warning-outline icon that is a little smaller than cardSize and tinted with the theme's
 * warning background color.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys

import noria.NoriaContext

/**
 * Each side is cardSize minus 4.dp, plus 6.dp padding; for example, a cardSize of 24.dp gives a
 * 20.dp icon in a 32.dp box.
 */
internal val WarningOutlineIcon: NoriaContext.() -> Unit = {
    Icon(
        key = IconKeys.warningOutline,
        size = DpSize(
            cardSize - 4.dp, cardSize - 4.dp
        ),
        modifier = Modifier.padding(6.dp),
        themeOverride = mapOf(
            "icon" to theme[ThemeKeys.backgroundWarning]
        )
    )
}
