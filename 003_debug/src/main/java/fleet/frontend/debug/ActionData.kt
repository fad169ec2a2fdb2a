/*
 * Bundles a titled Action with an ActionContext transform that defaults to identity.
 */
package fleet.frontend.debug

import noria.model.Action
import noria.model.ActionContext

data class ActionData(
  val title: String,
  val action: Action,
  val prepareActionContext: ActionContext.() -> ActionContext = { this },
)
