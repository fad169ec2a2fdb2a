package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.horizontalSeparator

/**
 * A full-width separator, inset on left and right by gotoPanelPadding.
 */
private val gotoPanelResultSeparator: BoxScope.() -> Unit = {
    horizontalSeparator(Modifier.padding(horizontal = gotoPanelPadding).fillMaxWidth())
}
