/*
 * Wraps settingsButton as a function object that draws it in the given context with the stored
 * popup exclusivity group.
 */
package fleet.frontend.ui.notifications

import noria.NoriaContext
import noria.ui.components.PopupExclusivityGroupId

internal class SettingsButtonItem(private val popupExclusivityGroupId: PopupExclusivityGroupId) : ((NoriaContext) -> Unit) {
    override fun invoke(newContext: NoriaContext) {
        newContext.settingsButton(popupExclusivityGroupId)
    }
}
