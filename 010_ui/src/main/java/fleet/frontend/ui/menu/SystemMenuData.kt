/*
 * Pairs the focus node that receives menu actions with the current window list.
 */
package fleet.frontend.ui.menu

import noria.ui.core.FocusNode
import noria.windowManagement.api.Window

class SystemMenuData(
  val eventReceiver: FocusNode,
  val windows: List<Window>,
)
