/*
 * Turns a ReadScope into the panel's current base provider factory by returning
 * gotoPanel.baseScope(). The scope argument is ignored.
 */
package fleet.frontend.ui.gotoPanel

import noria.ReadScope

internal class ActiveBaseProviderScopeGetter(private val gotoPanel: GotoPanel) : Function1<ReadScope, GotoProviderFactory<*>> {
    override fun invoke(dbCell: ReadScope): GotoProviderFactory<*> {
        return gotoPanel.baseScope()
    }
}
