/*
 * Builds the select-to-next-word action: allows the supervisor, requests the editor entity as
 * optional, adds an alias, and returns a read callback built from that key.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

internal object SelectToNextWordActionBuilder : Function1<ActionBuilder, Presenter> {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    // Optional, so the action still builds when no editor entity exists and the resolved value can
    // be null.
    val editorEntityKey = actionBuilder.optional(FleetDataKeys.editorEntity)
    actionBuilder.nameAliases("Move Cursors to Next Word with Selection")
    return actionBuilder.readEditorCallback(
        block = SelectToNextWordCallback(editorEntityKey)
    )
  }
}
