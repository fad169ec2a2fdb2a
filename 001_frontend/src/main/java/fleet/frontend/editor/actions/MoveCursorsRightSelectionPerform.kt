/*
 * Perform step for Shift+Right: it passes the stateless MoveCursorsRightSelectionMutation to
 * scope.mutate, needing nothing from the scope.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

internal object MoveCursorsRightSelectionPerform : (EditorPerformScope) -> Unit {
    override fun invoke(scope: EditorPerformScope) {
        scope.mutate(MoveCursorsRightSelectionMutation)
    }
}
