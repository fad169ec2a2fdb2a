/*
 * Builds an action context focused on the menu's event receiver, with the invokedFromMenu key set
 * to Unit.
 */
package fleet.frontend.ui.menu

import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.ui.core.actionContext

internal class SystemMenuActionContext(private val menuData: SystemMenuData): Function0<ActionContext> {
  override fun invoke() = actionContext(
    focusNode = menuData.eventReceiver,
  ).put(
    key = CommonDataKeys.invokedFromMenu,
    data = Unit,
    0,
  )
}
