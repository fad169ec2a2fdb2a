/*
 * Draws the started program's root window into an offscreen Compose scene and drives its left
 * panel. The test performs the files tree's actions, drags the panel's edge, and double-clicks the
 * workspace folder's row. After each step it polls the semantics texts, rendering on the event
 * dispatch thread, until the expected state shows or ten seconds pass. The window entity is tied
 * to a native window by id, so actions performed for the native window reach this layout.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.filetree.WorkspaceTreeActionId
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.FleetActionIds
import noria.ui.core.Initiator
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.fail

/** The started window with no tab open: its empty state, and its panels shown and hidden by their actions. */
class PanelsTest {
  /**
   * Flattens the semantics tree depth-first, the node first and then its children in order.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  /** The texts drawn in the window, those laid out in no room left out. */
  private fun ImageComposeScene.texts() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { it.boundsInRoot.width > 0 }
    .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

  /**
   * Renders and checks every 20 ms; on a timeout `withTimeoutOrNull` yields null, which fails the
   * test with the texts shown at that moment.
   */
  private suspend fun ImageComposeScene.await(what: String, test: (List<String>) -> Boolean) = withTimeoutOrNull(10_000) {
    while (true) {
      SwingUtilities.invokeAndWait { render() }
      if (test(texts())) break
      delay(20)
    }
  } ?: fail("the window shows ${texts()}, not $what")

  @Test
  fun `the window with no tab shows the table of shortcuts, and the files tree shows and hides by its actions, its folders open and close by a double click`() = runBlocking {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      // Content is set on the event dispatch thread, the same thread every render below runs on.
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      val folder = Started.workspace.fileName.toString()
      // The folder's name is absent at first, which shows that the files tree is not open yet.
      scene.await("the table of shortcuts") { "Go to File" in it && folder !in it }
      val actions = FleetActionManager(nativeWindow)
      // The initiator is given as a mouse event; the same context is reused for both panel
      // actions.
      val context = ActionContext().put(FleetDataKeys.window, window).put(CommonDataKeys.initiator, Initiator.MouseEvent)
      // The second of the returned pair, when present, is awaited before the scene is polled.
      actions.performActionImpl(context, setOf(WorkspaceTreeActionId.JumpToFilesTree.id)).second?.await()
      scene.await("the files tree beside the table") { folder in it && "Go to File" in it }
      // its edge dragged 100 to the right widens it, its width kept in its panel
      SwingUtilities.invokeAndWait {
        val pressed = PointerButtons(isPrimaryPressed = true)
        scene.sendPointerEvent(PointerEventType.Press, Offset(262f, 300f), buttons = pressed, button = PointerButton.Primary)
        // Ten moves, from 272 to 362 in steps of 10, carry the pressed pointer 100 px from the
        // press at 262.
        for (x in 272..362 step 10) scene.sendPointerEvent(PointerEventType.Move, Offset(x.toFloat(), 300f), buttons = pressed)
        scene.sendPointerEvent(PointerEventType.Release, Offset(362f, 300f), button = PointerButton.Primary)
      }
      // Waits on the window entity's left-panel length rather than the drawing, which confirms
      // that the width is stored in the panel.
      Started.awaitValue { window.leftPanel.length?.takeIf { it > 320f } }
      // a double click on the workspace folder's row opens it, and a double click again closes it, each shown at once
      fun clickRow() = SwingUtilities.invokeAndWait {
        // Takes the last clickable node in depth-first order whose texts include the folder's
        // name.
        val row = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
          .last { n -> SemanticsActions.OnClick in n.config && folder in n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        // The row's click action is invoked twice to stand for a double click; opening and closing
        // each need one such pair.
        repeat(2) { row.config[SemanticsActions.OnClick].action!!() }
      }
      clickRow()
      // notes.txt appearing shows that the workspace folder's entries are listed, that is, the
      // folder is open.
      scene.await("the workspace folder opened") { "notes.txt" in it }
      clickRow()
      scene.await("the workspace folder closed") { "notes.txt" !in it }
      // Toggling the left panel hides the tree again, leaving only the table of shortcuts.
      actions.performActionImpl(context, setOf(FleetActionIds.FocusAndToggleLeftPanel.id)).second?.await()
      scene.await("the table without the files tree") { folder !in it && "Go to File" in it }
    }
    finally {
      // The scene is closed on the event dispatch thread before the window entity and the native
      // window are removed.
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
