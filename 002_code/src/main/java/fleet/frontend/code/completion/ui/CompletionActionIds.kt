/*
 * Ids of the completion list's three actions, each constant's string wrapped once into an
 * ActionId.
 */
package fleet.frontend.code.completion.ui

import noria.model.ActionId

/** The actions of the completion list. */
enum class CompletionActionIds(id: String) {
  InsertSelected("editor/completion/insert-selected"),
  ReplaceWithSelected("editor/completion/replace-with-selected"),
  ShowDocumentation("editor/completion/show-documentation");

  /**
   * Only the ActionId is kept; the string parameter is not a property.
   */
  val id: ActionId = ActionId(id)
}
