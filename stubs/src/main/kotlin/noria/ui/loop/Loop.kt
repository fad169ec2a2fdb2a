// Stand-in for the host's render-loop locals: the window manager and render metrics of the window.
package noria.ui.loop

import androidx.compose.runtime.staticCompositionLocalOf
import noria.ui.core.RenderPerfMetrics
import noria.windowManagement.api.WindowManager

val LocalWindowManager = staticCompositionLocalOf { WindowManager.instance }
@get:JvmName("getLocalWindowManagerLower")
val localWindowManager get() = LocalWindowManager
val LocalRenderPerfMetrics = staticCompositionLocalOf { RenderPerfMetrics() }
