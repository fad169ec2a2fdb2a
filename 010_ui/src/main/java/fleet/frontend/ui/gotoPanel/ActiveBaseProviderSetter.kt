/*
 * Makes the given factory the panel's only scope by replacing gotoPanel.scopes with a one-element
 * list. The change scope is not used.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope

internal class ActiveBaseProviderSetter(private val gotoPanel: GotoPanel) : Function2<ChangeScope, GotoProviderFactory<*>, Unit> {
    override fun invoke(dbCell: ChangeScope, it: GotoProviderFactory<*>) {
        gotoPanel.scopes = listOf(it)
    }
}
