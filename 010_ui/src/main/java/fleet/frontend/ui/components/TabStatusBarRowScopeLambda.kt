/*
 * Row content function that leaves the received row scope empty.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.RowScope

internal object TabStatusBarRowScopeLambda : ((RowScope) -> Unit) {
    override fun invoke(statusBar: RowScope) {}
}
