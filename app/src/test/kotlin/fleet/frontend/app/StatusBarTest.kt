/*
 * Opens a two-line file in a fresh window and draws that window's root into an off-screen Compose
 * scene. It then waits for the status bar's texts for position, charset and language. The helpers
 * flatten every semantics tree of the scene into the strings it shows. Both rendering and reading
 * run on the event dispatch thread. The finally block closes the scene and removes both the window
 * entity and the native window.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.fail

class StatusBarTest {
  /**
   * Depth-first walk that lists each node before its descendants.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun ImageComposeScene.texts() =
    semanticsOwners.flatMap { it.rootSemanticsNode.all() }.flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

  /** Draws [scene] (on the event dispatch thread, where the window draws) until it shows all of [texts]. */
  private suspend fun awaitTexts(scene: ImageComposeScene, vararg texts: String) {
    // Keeps the last texts read so that the failure message can report what was shown.
    var shown = emptyList<String>()
    // On timeout withTimeoutOrNull yields null, and the elvis then fails with the last texts seen.
    withTimeoutOrNull(10_000) {
      while (true) {
        SwingUtilities.invokeAndWait { scene.render() }
        SwingUtilities.invokeAndWait { shown = scene.texts() }
        if (shown.containsAll(texts.toList())) break
        delay(20)
      }
    } ?: fail("the window shows $shown, not ${texts.toList()}")
  }

  @Test
  fun `a file's editor in the window draws the status bar of its caret's line and column, charset and language`() = runBlocking {
    Started.plugins
    val path = Files.writeString(Started.workspace.resolve("src/status.txt"), "ab\ncd\n")
    val nativeWindow = WindowManager.instance.createWindow()
    // The entity carries the native window's id, and the same native window is passed to
    // rootWindow below.
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 4, ShowOpts(windowEntity = window))!!
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      awaitTexts(scene, "2:2", "UTF-8", "Plain")
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
