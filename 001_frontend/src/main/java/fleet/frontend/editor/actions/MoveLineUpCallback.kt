/*
 * Callback that applies MoveLineUpMutation to the editor when performed.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object MoveLineUpCallback : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(MoveLineUpMutation)
  }
}
