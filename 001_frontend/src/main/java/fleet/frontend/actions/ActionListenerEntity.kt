/*
 * Entity holding one callback that is given an action and its context.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import noria.model.Action
import noria.model.ActionContext

internal interface ActionListenerEntity: LegacyEntity {
  var listener: (Action, ActionContext) -> Unit
}
