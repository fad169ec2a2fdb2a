/*
 * Row content that, when enabled, wraps the navigation bar in a horizontal scroll area with a thin
 * scrollbar. The bar receives the status bar data and the callback that requests editor focus.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.state
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollHandlingPolicy
import noria.ui.core.reversedScrollState
import noria.ui.core.thinScrollBarThickness

internal class NavigationBarContent(
    private val isNavigationBarEnabled: Boolean,
    private val statusBarData: State<EditorStatusBarData>,
    private val requestEditorFocus: () -> Unit
) : (androidx.compose.foundation.layout.RowScope) -> Unit {
	override fun invoke(scope: androidx.compose.foundation.layout.RowScope) {
		if (isNavigationBarEnabled) {
			// The status bar row scope is also its noria context
			val context = scope as NoriaContext
			// The base scroll state starts out empty, and the scroll area is handed a reversed
			// view of it rather than the state itself.
			val originalState = context.state(EmptyScrollState)
			// ALWAYS_HORIZONTAL handling makes the area scroll horizontally, matching its single
			// scroll direction.
			context.scroll(
				ScrollDirection.HORIZONTAL,
				handlingPolicy = ScrollHandlingPolicy.ALWAYS_HORIZONTAL,
				barThickness = thinScrollBarThickness,
				scrollState = context.reversedScrollState(originalState, false, true),
				modifier = with(scope) { Modifier.weight(1F, false) }
			) {
				NavigationBar(statusBarData, requestEditorFocus)
			}
		}
	}
}
