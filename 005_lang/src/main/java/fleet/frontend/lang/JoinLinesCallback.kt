/*
 * Action callback that applies JoinLinesMutation to the editor through the perform scope's mutate.
 */
package fleet.frontend.lang

import fleet.frontend.actions.EditorPerformScope

internal object JoinLinesCallback : Function1<EditorPerformScope, Unit> {
  override fun invoke(editorScope: EditorPerformScope) {
    editorScope.mutate(
        JoinLinesMutation
    )
  }
}
