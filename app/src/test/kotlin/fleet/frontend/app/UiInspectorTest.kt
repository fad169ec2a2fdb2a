/*
 * Checks the layout/toggle-ui-inspector action through an action manager, with the kernel window
 * in the action context. The test waits for the window's uiInspectorEnabled flag before drawing
 * rootWindow into an offscreen scene, so the root sees the flag on its first composition. The
 * inspector is expected as a showing AWT frame titled UI Inspector. windowTestData is expected to
 * hold an entry under the native window's id.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.frontend.ui.root.windowTestData
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.ActionId
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.awt.Frame
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals

class UiInspectorTest {
  /**
   * Open UI Inspector on a window switches its inspector on; the root, drawing the window as the start does (rootWindow),
   * then opens the inspector's own window and keeps the window's focus tree and layout in its test data registry.
   */
  @Test
  fun `open UI inspector opens the inspector's window of the window the root draws`() = runBlocking {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    // Setting the kernel window's id to the native window's links the two; that id is the key
    // checked in windowTestData.
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      FleetActionManager(nativeWindow)
        .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(ActionId("layout/toggle-ui-inspector")))
        .second?.await()
      Started.awaitValue { window.uiInspectorEnabled }
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
        scene.render()
      }
      Started.awaitValue { Frame.getFrames().firstOrNull { it.isShowing && it.title == "UI Inspector" } }
      assertEquals(true, windowTestData.containsKey(nativeWindow.windowId))
    }
    finally {
      // The scene is closed on the Swing thread, where its content was set and rendered.
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
