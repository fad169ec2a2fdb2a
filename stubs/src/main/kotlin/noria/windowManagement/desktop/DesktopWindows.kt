// Stand-in for the host's native windows: each window of the stand-in window manager is shown as a Compose
// Desktop window; closing, focusing, resizing and placing it (maximized, full screen) become the window's events, and its
// keys go the window's key path (fleet.compose.foundation.input.WindowKeyboard).
package noria.windowManagement.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import fleet.compose.foundation.input.WindowKeyboard
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.ThemeKeys
import noria.ui.core.LocalWindow
import noria.windowManagement.api.Event
import noria.windowManagement.api.Size
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.api.Window as NoriaWindow

/** The host's setting of the windows' zoom level (the frontend's Zoom actions set it). */
private val zoomLevel = fleet.common.settings.SettingsKey(key = "zoomLevel", defaultValue = 1f)

/**
 * Shows [window] as a desktop window drawing [content] (with [LocalWindow] provided). The close button
 * asks the window to close (a CloseRequested event to its handlers); the window goes once it is destroyed, at once when
 * no handler takes the request up.
 */
@Composable
fun ApplicationScope.DesktopWindow(window: NoriaWindow, content: @Composable () -> Unit) {
  val state = rememberWindowState(size = DpSize(window.size.width.dp, window.size.height.dp))
  Window(
    // A close that no handler of the window takes up destroys the window; the program ends with its last window.
    onCloseRequest = {
      if (window.dispatch(Event(WindowEvent.CloseRequested, window.windowId)) != noria.windowManagement.api.EventHandlerResult.Handled) {
        window.destroy()
      }
    },
    state = state,
    title = window.title,
  ) {
    val awtWindow = this.window
    DisposableEffect(window) {
      // Windows that stay over the others (the UI inspector's) go to the front again after it, as a window manager keeps them.
      window.onToFront = {
        // The window that has the focus keeps it where it is, in its content (asked for the window itself, it would take
        // it from there); one without it gets it in its content too, where the keys go (the frame itself takes none).
        awtWindow.toFront(); if (!awtWindow.isFocused) (awtWindow.mostRecentFocusOwner ?: awtWindow).requestFocus()
        java.awt.Window.getWindows().filter { it !== awtWindow && it.isAlwaysOnTop && it.isShowing }.forEach { it.toFront() }
      }
      val focusListener = object : java.awt.event.WindowFocusListener {
        override fun windowGainedFocus(e: java.awt.event.WindowEvent?) {
          window.focused = true
          window.dispatch(Event(WindowEvent.FocusChanged(true), window.windowId))
        }

        override fun windowLostFocus(e: java.awt.event.WindowEvent?) {
          window.focused = false
          window.dispatch(Event(WindowEvent.FocusChanged(false), window.windowId))
        }
      }
      awtWindow.addWindowFocusListener(focusListener)
      onDispose { awtWindow.removeWindowFocusListener(focusListener) }
    }
    LaunchedEffect(state) {
      // The desktop window is placed as the window says (Maximize Window, Full Screen set it), and the window follows what
      // is done to the desktop window; a change of full screen is the window's event.
      snapshotFlow { Triple(window.fullScreen, window.maximized, window.minimized) }.onEach { (full, maximized, minimized) ->
        state.placement = if (full) WindowPlacement.Fullscreen else if (maximized) WindowPlacement.Maximized else WindowPlacement.Floating
        state.isMinimized = minimized
      }.launchIn(this)
      snapshotFlow { state.isMinimized }.onEach { window.minimized = it }.launchIn(this)
      snapshotFlow { state.placement }.drop(1).onEach { placement ->
        window.maximized = placement == WindowPlacement.Maximized
        val full = placement == WindowPlacement.Fullscreen
        window.fullScreen = full
        window.dispatch(Event(WindowEvent.FullScreenChanged(full), window.windowId))
      }.launchIn(this)
      snapshotFlow { state.size }.collect { size ->
        window.size = Size(size.width.value, size.height.value)
        window.dispatch(Event(WindowEvent.Resized(window.size), window.windowId))
      }
    }
    // Material texts (the UI inspector's, say) take the theme's text colour, as the window's own texts do.
    val textColor = CurrentTheme.theme[ThemeKeys.textPrimary]
    // The host draws the window at the zoom level the user set (View > Zoom, Ctrl+=): each dp that many pixels more.
    val density = androidx.compose.ui.platform.LocalDensity.current
    val zoom = fleet.common.settings.querySettingsKey(zoomLevel)
    CompositionLocalProvider(LocalWindow provides window, androidx.compose.material.LocalContentColor provides textColor,
                             androidx.compose.ui.platform.LocalDensity provides androidx.compose.ui.unit.Density(density.density * zoom, density.fontScale)) {
      androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color(window.backgroundColor))) {
        WindowKeyboard(window) { content() }
      }
    }
  }
}

/**
 * Runs the desktop application on the calling thread: one desktop window for each window of
 * [windowManager] (those made later too), each drawing [content]; it returns once the last window is gone
 * (the caller ends the process).
 */
fun runDesktopWindows(windowManager: WindowManager, content: @Composable (NoriaWindow) -> Unit) = application(exitProcessOnExit = false) {
  val shown = remember { mutableStateListOf<NoriaWindow>().apply { addAll(windowManager.windows) } }
  DisposableEffect(windowManager) {
    windowManager.pendingWindows.clear()
    windowManager.onWindowCreated = { created -> java.awt.EventQueue.invokeLater { if (created !in shown) shown.add(created) } }
    onDispose { windowManager.onWindowCreated = {} }
  }
  for (w in shown.toList()) {
    androidx.compose.runtime.key(w.windowId) {
      DisposableEffect(w) {
        w.onDestroy = { java.awt.EventQueue.invokeLater { shown.remove(w) } }
        // A window destroyed before it was shown goes at once.
        if (w !in windowManager.windows) shown.remove(w)
        onDispose { w.onDestroy = {} }
      }
      DesktopWindow(w) { content(w) }
    }
  }
  if (shown.isEmpty()) exitApplication()
}
