/*
 * Action handler that starts a rename from the editor in the action context, run as a saga in the
 * CodePlugin scope.
 */
package fleet.frontend.code.rename

import fleet.frontend.actions.getEditorEntity
import fleet.frontend.code.CodePlugin
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

internal object StartRenameSessionAction : (CoroutineScope, ActionContext) -> Propagate {

  override fun invoke(mangerScope: CoroutineScope, actionContext: ActionContext): Propagate {
    val pluginScope = findPluginScope(CodePlugin)
    // The context must contain an editor entity, or this throws.
    val editor = actionContext.getEditorEntity()!!
    saga(pluginScope, editor) {
      startRenameIfAvailable(editor, true)
    }

    // Returns STOP without waiting for the saga to finish.
    return Propagate.STOP
  }
}
