/*
 * Enables the custom title bar by default, except on Linux window managers without window-dragging
 * support.
 */
package fleet.frontend

import fleet.util.os.Os
import noria.ui.core.supportsWindowDragging
import noria.windowManagement.extensions.windowManager

internal object CustomTitleBarEnabledDefault : () -> Boolean {
    override fun invoke() = !Os.isLinux() || windowManager().supportsWindowDragging
}
