/*
 * Draws the goto-panel tab header for one provider factory by calling gotoPanelTabHeader with the
 * colors and tab state inside a Runtime scope. The text spec argument is not passed on.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors

internal class TabHeaderLambda(private val scope: GotoProviderFactory<*>) : @Composable (NoriaContext, TabStateColors, TextSpec, TabState) -> Unit {
    @Composable
    override fun invoke(receiver: NoriaContext, colors: TabStateColors, spec: TextSpec, tabState: TabState) {
        Runtime.enterScope(receiver, 724)
        receiver.gotoPanelTabHeader(scope, colors, tabState)
        Runtime.exitScope(receiver)
    }
}
