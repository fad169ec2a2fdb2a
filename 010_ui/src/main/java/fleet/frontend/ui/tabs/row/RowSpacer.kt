package fleet.frontend.ui.tabs.row

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import noria.NoriaContext

/**
 * A Spacer with [modifier] drawn in a tab row whose scope is a rendering context (ScrollableTabsRowContent's). In a
 * package of its own, imported where it is meant, so that the Compose Spacers of other rows do not resolve to it.
 */
internal fun RowScope.Spacer(modifier: Modifier) = Spacer(this as NoriaContext, modifier)
