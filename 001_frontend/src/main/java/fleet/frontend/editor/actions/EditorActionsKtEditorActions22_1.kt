/*
 * Hands the singleton EditorActionsKtEditorActions22_1_1 to scope.mutate, so the caret movement
 * runs as an editor mutation.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

internal object EditorActionsKtEditorActions22_1 : Function1<EditorPerformScope, Unit> {
  override fun invoke(scope: EditorPerformScope) {
    scope.mutate(EditorActionsKtEditorActions22_1_1)
  }
}
