/*
 * Composes the root of an uninitialized window, wrapped in the window's keyboard handling, into an
 * offscreen scene and checks two things. First, the main panel's empty tab group must list
 * shortcut labels beside their chords. Second, the window's focused action context must name the
 * main panel as its split. All scene access goes through the Swing event thread, and the scene,
 * the window entity and the native window are released in finally.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.compose.foundation.input.WindowKeyboard
import fleet.compose.foundation.input.focusedActionContext
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.fail

class EmptyTabGroupTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  /**
   * Every text of every semantics node, flattened into one list of strings.
   */
  private fun ImageComposeScene.texts() =
    semanticsOwners.flatMap { it.rootSemanticsNode.all() }.flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

  /** A window whose layout is not initialized yet draws its grid (an initialized one with no tab draws its empty state). */
  @Test
  fun `the empty tab group of a window's main panel shows the table of shortcuts`() = runBlocking {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    // The id ties the entity to the native window that rootWindow draws; the left panel is made
    // visible as well.
    val window = change { createWindow().apply { initialized = false; id = nativeWindow.windowId; leftPanel.visible = true } }
    val scene = ImageComposeScene(1000, 600)
    try {
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            WindowKeyboard(nativeWindow) { rootWindow(nativeWindow) }
          }
        }
      }
      // each beside its chord in the keymap loaded (the default one)
      val expected = listOf("Go to File", "Ctrl+P", "Recent Files", "Ctrl+E", "Find in Files", "Go to Action")
      var shown = emptyList<String>()
      // Renders every 20 ms until all expected strings are shown; on timeout, fail reports what
      // was shown instead.
      withTimeoutOrNull(10_000) {
        while (true) {
          SwingUtilities.invokeAndWait { scene.render() }
          shown = scene.texts()
          if (shown.containsAll(expected)) break
          delay(20)
        }
      } ?: fail("the window shows $shown, not $expected")
      // no element has the focus: the window's keys act in its focused panel, the main one (Reopen Closed Tab needs its split)
      var split: Any? = null
      // The focused action context is read on the Swing thread, where the scene runs.
      SwingUtilities.invokeAndWait { split = nativeWindow.focusedActionContext()[FleetDataKeys.splitPanelEntity] }
      assertEquals(window.mainPanel, split)
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
