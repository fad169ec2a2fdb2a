/*
 * Perform step for Shift+Left: it passes the stateless MoveCursorsLeftSelectionMutation to
 * scope.mutate, reading nothing from the scope.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

internal object MoveCursorsLeftSelectionPerform : (EditorPerformScope) -> Unit {
    override fun invoke(scope: EditorPerformScope) {
        scope.mutate(MoveCursorsLeftSelectionMutation)
    }
}
