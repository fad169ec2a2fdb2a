package fleet.frontend.ui.gotoPanel

import noria.NoriaContext

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.horizontalSeparator

/**
 * A full-width separator, inset on left and right by gotoPanelPadding.
 */
private val gotoPanelResultSeparator: BoxScope.() -> Unit = {
    // The box scope must also be a rendering context; any other throws ClassCastException.
    (this as NoriaContext).horizontalSeparator(Modifier.padding(horizontal = gotoPanelPadding).fillMaxWidth())
}
