/*
 * Registers an action that, in a write editor callback inside mutateSelections, finds the
 * selection's ancestors with enclosingSuspendForEditor and calls expandAndGetInsets on the last
 * one's editSignature.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

object EditorActions44 : (ActionBuilder) -> Presenter {
  override fun invoke(builder: ActionBuilder): Presenter =
    with(builder) {
      allowSupervisor()
      writeEditorCallback { mutateSelections {
        val ancestors = enclosingSuspendForEditor(selection)
        // If the ancestor list is empty or editSignature gives null, the safe calls skip the rest
        // and nothing is expanded.
        ancestors.lastOrNull()?.editSignature()?.expandAndGetInsets()
      }}
    }
}
