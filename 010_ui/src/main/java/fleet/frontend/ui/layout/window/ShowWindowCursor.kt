/*
 * No-argument callback that makes the cursor visible on one given window whenever it is invoked.
 */
package fleet.frontend.ui.layout.window

import noria.windowManagement.api.Window
import noria.windowManagement.extensions.cursorVisible

private class ShowWindowCursor(private val window: Window): () -> Unit {
  override fun invoke() {
    window.cursorVisible = true
  }
}
