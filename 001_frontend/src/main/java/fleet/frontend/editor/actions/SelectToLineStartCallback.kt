/*
 * Stateless callback that applies SelectToLineStartMutation to the editor when performed.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object SelectToLineStartCallback : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(SelectToLineStartMutation)
  }
}
