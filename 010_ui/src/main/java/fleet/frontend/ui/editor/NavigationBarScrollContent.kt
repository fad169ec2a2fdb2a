/*
 * Composable adapter that draws the navigation bar in the given noria context, passing along the
 * status bar data and the editor-focus callback.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class NavigationBarScrollContent(
    private val statusBarData: State<EditorStatusBarData>,
    private val requestEditorFocus: () -> Unit
) : @Composable (noria.NoriaContext) -> Unit {
	@Composable
	override fun invoke(scope: noria.NoriaContext) {
		scope.NavigationBar(statusBarData, requestEditorFocus)
	}
}
