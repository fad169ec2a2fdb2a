/*
 * Tests the About dialog in the assembled app. windowWithAbout makes a window entity tied to a new
 * native window, makes it the last focused, runs the ShowAboutDialog action on it and returns the
 * window with the single AboutDialogEntity among its dialogs. The first test renders the whole
 * root window in an ImageComposeScene on the Swing thread and clicks Copy Version Information with
 * pointer events at its center. It then checks that the clipboard holds the version text and that
 * the dialog has gone. The second test deletes a window with the dialog open. Both tests destroy
 * the native window in finally.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jetbrains.rhizomedb.exists
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.license.FleetVersionExpiredEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.about.AboutDialogEntity
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.core.LocalWindow
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertFalse

class AboutDialogTest {
  /**
   * Depth-first search that checks the node itself before its children and returns the first node
   * with a text entry exactly equal to text, or null.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } ?: children.firstNotNullOfOrNull { it.withText(text) }

  /** A window (the last focused) with the About dialog that Help > About opens in it. */
  private suspend fun windowWithAbout(nativeWindow: Window): Pair<WindowEntity, AboutDialogEntity> {
    // The start's expiry notice, shown in its main window, is focused there first: this window is focused after it.
    Started.await(FleetVersionExpiredEntity::class) { true }
    // The entity takes the native window's id, which ties it to that native window, and
    // updateLayoutFocusCounter makes it the last focused window.
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId }.also { updateLayoutFocusCounter(it) } }
    // performActionImpl returns a pair whose second part may be null; when it is present, it is
    // awaited so that the action has finished before the dialog is looked up.
    FleetActionManager(nativeWindow)
      .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(FleetActionIds.ShowAboutDialog.id)).second?.await()
    // singleOrNull yields null while the window has no About dialog, or more than one.
    return window to Started.awaitValue { window.dialogs.filterIsInstance<AboutDialogEntity>().singleOrNull() }
  }

  /** A click on the dialog's copy button (its own action, not the window's Copy) copies the version information and closes it. */
  @Test
  fun `a click on About's copy button copies the version information and closes the dialog`() = runBlocking<Unit> {
    // The clipboard is first set to text that does not start with "Version:", so the later check
    // can only pass on a new copy.
    putToClipboard(WindowManager.instance, "none")
    val nativeWindow = WindowManager.instance.createWindow()
    val (window, dialog) = windowWithAbout(nativeWindow)
    val scene = ImageComposeScene(1000, 600)
    try {
      val providers = arrayOf(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow)
      // Compose content is set and rendered on the Swing event thread through invokeAndWait, which
      // blocks until each step is done.
      SwingUtilities.invokeAndWait { scene.setContent { CompositionLocalProvider(*providers) { rootWindow(nativeWindow) } } }
      // Each try renders again and yields the center of the button's bounds, or null while the
      // button is not yet in the tree.
      val copy = Started.awaitValue {
        SwingUtilities.invokeAndWait { scene.render() }
        scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText("Copy Version Information") }?.boundsInRoot?.center
      }
      // A press followed by a release at the same point makes a click.
      SwingUtilities.invokeAndWait { for (type in listOf(PointerEventType.Press, PointerEventType.Release)) scene.sendPointerEvent(type, copy) }
      Started.awaitValue { WindowManager.instance.clipboard.getText()?.takeIf { it.startsWith("Version:") } }
      // takeIf turns false into null, so the wait lasts until the dialog is no longer among the
      // window's dialogs.
      Started.awaitValue { (dialog !in window.dialogs).takeIf { it } }
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      // Any failure of deleteWindow is swallowed, so that the native window below is still
      // destroyed.
      runCatching { deleteWindow(window) }
      nativeWindow.destroy()
    }
  }

  /** The About dialog does not hold up closing its window (as the last window's close deletes it, the program ends). */
  @Test
  fun `a window with the About dialog open is deleted`() = runBlocking<Unit> {
    val nativeWindow = WindowManager.instance.createWindow()
    try {
      val (window, _) = windowWithAbout(nativeWindow)
      deleteWindow(window)
      // The window entity must be gone right after deleteWindow returns, with the dialog still
      // open in it.
      assertFalse(window.exists())
    }
    finally {
      nativeWindow.destroy()
    }
  }
}
