/*
 * Composable function object that renders EditorStatusBar from the given state with an empty
 * trailing block, bracketing that call between enterScope and exitScope on the same context.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.Composable

import androidx.compose.runtime.State
import fleet.frontend.ui.editor.EditorStatusBar
import fleet.frontend.ui.editor.EditorStatusBarData
import noria.NoriaContext
import noria.impl.Runtime

private object TabStatusBarEditorStatusBarLambda : @Composable ((NoriaContext, State<EditorStatusBarData>) -> Unit) {
    @Composable
    override fun invoke(cellConsumer: NoriaContext, statusBarDataState: State<EditorStatusBarData>) {
        Runtime.enterScope(cellConsumer, 111)
        run {
            cellConsumer.EditorStatusBar(statusBarDataState) {}
        }
        // This closes the scope opened above, once the body has run.
        Runtime.exitScope(cellConsumer)
    }

}
