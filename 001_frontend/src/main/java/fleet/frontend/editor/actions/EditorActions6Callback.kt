/*
 * Applies EditorActions6CallbackMutate to the editor through the perform scope's mutate call.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object EditorActions6Callback : (EditorPerformScope) -> Unit {
  operator override fun invoke(scope: EditorPerformScope) {
    scope.mutate(EditorActions6CallbackMutate)
  }
}
