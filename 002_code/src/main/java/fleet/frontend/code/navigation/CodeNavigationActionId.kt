/*
 * Lists the code navigation actions; each constant takes its action id string and keeps it wrapped
 * as an ActionId in id, created once per constant.
 */
package fleet.frontend.code.navigation

import noria.model.ActionId

/** The code navigation actions (navigationActions). */
enum class CodeNavigationActionId(id: String) {
  GoToDefinition("editor/go-to-definition"),
  GoToDefinitionWithClick("editor/go-to-definition-with-click"),
  GoToTypeDefinition("editor/go-to-type-definition"),
  FindUsages("editor/find-usages"),
  GoToSuper("editor/go-to-super"),
  GoToImplementations("editor/go-to-implementations");

  val id: ActionId = ActionId(id)
}
