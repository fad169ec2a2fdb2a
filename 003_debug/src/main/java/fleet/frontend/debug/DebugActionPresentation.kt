/*
 * Returns the action's presentation unchanged while at least one DebugSessionEntity exists, and
 * null otherwise.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.debug.DebugSessionEntity
import noria.model.ActionContext
import noria.model.ActionPresentation

internal object DebugActionPresentation : (ActionContext, ActionPresentation) -> ActionPresentation? {
  override fun invoke(context: ActionContext, presentation: ActionPresentation): ActionPresentation? {
    // The context argument is not used; only the count of sessions in the current database
    // decides.
    return presentation.takeIf { byEntityType(DebugSessionEntity::class).isNotEmpty() }
  }
}
