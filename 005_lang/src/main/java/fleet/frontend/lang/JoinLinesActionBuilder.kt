/*
 * Configures the join-lines action: allows the supervisor, binds the JoinLines trigger, adds the
 * Merge Lines alias, and returns a write callback running JoinLinesCallback.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object JoinLinesActionBuilder : Function1<ActionBuilder, Presenter> {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    actionBuilder.shortcut(CommonTrigger.JoinLines)
    actionBuilder.nameAliases("Merge Lines")
    // A write callback fits here because JoinLinesCallback changes document text.
    return actionBuilder.writeEditorCallback(
        block = JoinLinesCallback
    )
  }
}
