/*
 * Three navigation actions, each mapped to an action id such as navigate/edit-in-split.
 */
package fleet.frontend.navigation

import noria.model.ActionId

enum class NavigationActionId(id: String) {
  Navigate("edit"),
  NavigateInSplit("edit-in-split"),
  NavigateInNewWindow("edit-in-new-window"),
  ;

  val id: ActionId = ActionId("navigate/$id")
}
