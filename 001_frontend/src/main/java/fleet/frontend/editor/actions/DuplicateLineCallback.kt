/*
 * Perform-time callback, registered by DuplicateLineDynamic, that applies DuplicateLineMutation.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object DuplicateLineCallback : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(DuplicateLineMutation)
  }
}
