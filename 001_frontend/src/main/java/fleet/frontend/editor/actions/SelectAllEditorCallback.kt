/*
 * Runs SelectAllMutation on the editor through the scope's mutate call.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

internal fun SelectAllEditorCallback(scope: EditorPerformScope) = scope.mutate(::SelectAllMutation)
