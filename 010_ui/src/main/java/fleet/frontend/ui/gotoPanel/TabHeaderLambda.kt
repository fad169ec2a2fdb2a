package fleet.frontend.ui.gotoPanel

import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors

internal class TabHeaderLambda(private val scope: GotoProviderFactory<*>) : Function4<NoriaContext, TabStateColors, TextSpec, TabState,
        Unit> {
    /**
     * spec is unused. The header is drawn from scope, colors and tabState inside its own enter and
     * exit scope pair.
     */
    override fun invoke(receiver: NoriaContext, colors: TabStateColors, spec: TextSpec, tabState: TabState) {
        Runtime.enterScope(receiver, 724)
        gotoPanelTabHeader(receiver, scope, colors, tabState)
        Runtime.exitScope(receiver)
    }
}
