/*
 * Action identifiers for rename; each constant wraps its string in an ActionId.
 */
package fleet.frontend.code.rename

import noria.model.ActionId

internal enum class RenameActionIds(id: String) {
  Initiate("editor/rename"),
  ;

  public val id: ActionId = ActionId(id)
}
