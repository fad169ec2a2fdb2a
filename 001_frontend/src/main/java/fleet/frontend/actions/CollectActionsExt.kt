package fleet.frontend.actions

import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.Trigger

/** The actions of this context that answer to [trigger] (all of them when it is null), strongest first. */
fun ActionContext.collectActions(trigger: Trigger? = null): List<Pair<Action, ActionPresentation>> =
  collectActions(this, trigger)
