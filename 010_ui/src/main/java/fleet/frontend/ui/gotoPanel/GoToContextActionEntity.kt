package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import noria.model.ActionContext

/**
 * Holds an action provider that is invoked with an [noria.model.ActionContext]
 * and a [GotoActionItem.Action]
 */
interface GoToContextActionEntity : LegacyEntity {
  /**
   * Suspending callback that receives the context and the chosen action.
   */
  var contextActionProvider: (suspend (ActionContext, GotoActionItem.Action) -> Unit)
}
