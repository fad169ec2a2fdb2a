/*
 * Builds the select-word action: allows the supervisor, requests the editor entity as optional,
 * binds the SelectWord trigger, and returns a read callback built from that key.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object SelectWordActionBuilder : Function1<ActionBuilder, Presenter> {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    // Optional, so the key can resolve to null when no editor entity exists.
    val editorEntityKey = actionBuilder.optional(FleetDataKeys.editorEntity)
    // Unlike the word-movement builders here, this one binds a trigger and sets no name alias.
    actionBuilder.shortcut(CommonTrigger.SelectWord)
    return actionBuilder.readEditorCallback(
        block = SelectWordCallback(editorEntityKey)
    )
  }
}
