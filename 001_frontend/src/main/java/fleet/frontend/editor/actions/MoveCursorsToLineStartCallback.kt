/*
 * Callback that applies MoveCursorsToLineStartMutation when the Home action is performed.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object MoveCursorsToLineStartCallback : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(MoveCursorsToLineStartMutation)
  }
}
