/*
 * Stateless callback that applies DeleteToLineStartMutation to the editor when the action is
 * performed.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object DeleteToLineStartCallback : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(DeleteToLineStartMutation)
  }
}
