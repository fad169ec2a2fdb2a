/*
 * Binds debugger watch and variable-panel commands to ActionIds: the first four strings name watch
 * commands, the other five name variable commands.
 */
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class DebugVarsActionIds(idString: String) {

  AddWatch("debug/add-watch"),
  EditWatch("debug/edit-watch"),
  DeleteWatch("debug/delete-watch"),
  OpenWatchContextMenu("debug/open-watch-context-menu"),

  Open("debug/open-variable-context-menu"),
  CopyVarValue("debug/copy-variable-value"),
  CopyVarName("debug/copy-variable-name"),
  CopyVarType("debug/goto-variable-type"),
  CopyVarDef("debug/goto-variable-definition"),
  /**
   * The semicolon ends the entry list so the id property can follow.
   */
  ;

  val id: ActionId = ActionId(idString)
}
