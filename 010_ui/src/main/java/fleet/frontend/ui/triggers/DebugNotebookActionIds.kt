/*
 * Gives each notebook text-input key command a fixed ActionId built from its path-like string.
 */
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class DebugNotebookActionIds(idString: String) {
  Confirm("nb-text-input/confirm"),
  ArrowUp("nb-text-input/arrow-up"),
  ArrowDown("nb-text-input/arrow-down");

  val id: ActionId = ActionId(idString)
}
