/*
 * Renders the bare frame of a window: a themed column with a toolbar-colored header strip at
 * window-header height, and the remote workspace status panel filling the rest. It also subscribes
 * to window events. A close request starts a closeWindow saga in the plugin scope, and focus
 * changes are copied into the window entity. Gaining focus also bumps the layout focus and show
 * counters.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.exists

import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.focusData
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.dock.connectors.Skeleton
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.updateLayoutShowCounter
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.workspaces.showRemoteWorkspaceStatusPanel
import fleet.kernel.saga

import noria.NoriaContext
import noria.model.ActionOwnerData
import noria.model.CommonDataKeys
import noria.ui.core.windowHeaderHeight
import noria.ui.events.windowSubscription
import noria.ui.withModifier
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.letIfIs
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.focused

/**
 * Falls back to Skeleton.default() when no provider is present; being static, a new provided value
 * recomposes the whole subtree that reads it.
 */
val LocalSkeleton: ProvidableCompositionLocal<Skeleton> = staticCompositionLocalOf { Skeleton.default() }

@Composable
fun NoriaContext.skeleton(window: WindowEntity, modifier: Modifier = Modifier) {

	// Applied through focusData below, so focus data under this column names the window as the
	// action owner.
	val focusCustomizer: FocusDataContext.() -> Unit = {
		put(CommonDataKeys.actionOwnerData, ActionOwnerData.ActionOwner(window))
	}

	val pluginScope = LocalPluginScope.current

	windowSubscription {
		var result: EventHandlerResult = EventHandlerResult.Unhandled
		it.letIfIs(WindowEvent.CloseRequested) {
			// The close runs as a saga, so the handler returns before the window is actually
			// closed.
			pluginScope.saga {
				closeWindow(window)
			}
			result = EventHandlerResult.Handled
		}

		// Only the close request decides the subscription's result
		it.letIfIs(WindowEvent.FocusChanged) { focusChangedEvent ->
			pluginScope.changeAsync {
				// The change runs asynchronously and the entity may be gone by then, so writes
				// happen only while it still exists.
				if (window.exists()) {
					window.focused = focusChangedEvent.focused
					if (focusChangedEvent.focused) {
						updateLayoutFocusCounter(window)
						updateLayoutShowCounter(window)
					}
				}
			}
			EventHandlerResult.Handled
		}
		result
	}

	// propagateMinConstraints passes the column's minimum constraints on to its children.
	Column(modifier.focusData(focusCustomizer).fillMaxSize().background(theme.get(ThemeKeys.backgroundPrimary)), propagateMinConstraints = true) {
		Box(modifier = Modifier.height(windowHeaderHeight).background(theme.get(ThemeKeys.mainToolbarBackground)))
		// Weight 1 gives the status panel all height left after the fixed header.
		withModifier(Modifier.weight(1f)) {
			showRemoteWorkspaceStatusPanel()
		}
	}
}
