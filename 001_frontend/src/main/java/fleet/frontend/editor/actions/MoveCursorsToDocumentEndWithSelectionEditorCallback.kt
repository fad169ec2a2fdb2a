/*
 * Runs MoveCursorsToDocumentEndWithSelectionMutation on the editor through the scope's mutate
 * call.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

internal fun MoveCursorsToDocumentEndWithSelectionEditorCallback(scope: EditorPerformScope) =
  scope.mutate(::MoveCursorsToDocumentEndWithSelectionMutation)
