package fleet.frontend.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.run.api.RunNodeEntity
import fleet.compose.foundation.input.WindowKeyboard
import fleet.compose.foundation.input.WindowKeymap
import fleet.compose.foundation.input.keymap
import fleet.compose.theme.CollectedActionContext
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.createShellTerminalEntity
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.db.LocalSharedInitialValues
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.kernel.plugins.findPluginScope
import fleet.navigation.frontend.api.Profile
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.coroutines.runBlocking
import noria.LocalActionContext
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.WithNoriaContext
import noria.ui.core.LocalWindow
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.getContent
import java.awt.event.KeyEvent.*
import java.awt.event.KeyEvent as AwtKeyEvent
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test

class TerminalTypingTest {
  private fun SemanticsNode.texts(): List<String> =
    config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

  /** Draws the terminal view of [runNode] with what the window's root provides to the views it shows, [around] it. */
  private fun ImageComposeScene.showTerminal(runNode: RunNodeEntity, window: Window, around: @Composable (@Composable () -> Unit) -> Unit) =
    setContent {
      CompositionLocalProvider(LocalPluginScope provides findPluginScope(RunPlugin), LocalWindow provides window, LocalDurableCells provides HashMap(),
                               LocalActionContext provides { ActionContext().put(CommonDataKeys.actionManager, FleetActionManager(window))
                                 .put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance) },
                               LocalSharedInitialValues provides MutableBoundedOpenMap.empty<SharedInitialValuesDomain, Any?>()) {
        around { WithNoriaContext { with(FleetTool) { terminalView(runNode) } } }
      }
    }

  @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
  @Test
  fun `a click in a terminal's view, below its text, and keys pressed there run in its shell on this machine, and the output shows in the view`() {
    Started.plugins
    val folder = Files.createTempDirectory("typing")
    val tab = runBlocking {
      createShellTerminalEntity(FleetTool, FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
                                Profile("sh", "/bin/sh", emptyList()), findPluginScope(RunPlugin))
    }!!
    val runNode = Started.awaitValue { tab.runTaskRequestEntity.runNodeEntity }
    val nativeWindow = WindowManager.instance.createWindow()
    nativeWindow.keymap = WindowKeymap(FleetActionManager(nativeWindow), { emptyMap() }, { false })
    val scene = ImageComposeScene(800, 400)
    try {
      SwingUtilities.invokeAndWait {
        // under the window's key path
        scene.showTerminal(runNode, nativeWindow) { WindowKeyboard(nativeWindow, it) }
        scene.render()
      }
      // the window's key path takes the focus in its first frames, and the shell starts meanwhile: the click and the keys
      // come again (each second) until the output shows
      var sent = 0L
      Started.awaitValue {
        if (System.currentTimeMillis() - sent > 1000) {
          sent = System.currentTimeMillis()
          SwingUtilities.invokeAndWait {
            scene.render()
            // the click lands in the view below its text (the terminal's editor fills the view)
            scene.sendPointerEvent(PointerEventType.Press, Offset(200f, 300f))
            scene.sendPointerEvent(PointerEventType.Release, Offset(200f, 300f))
            // the focus makes the terminal's editor the active one: its key handler comes with the next frame
            Snapshot.sendApplyNotifications()
            scene.render()
            // the keys as the desktop window hands them on: "pwdx", Backspace (the shell's terminal erases the x), then Enter
            for ((code, char) in listOf(VK_P to 'p', VK_W to 'w', VK_D to 'd', VK_X to 'x', VK_BACK_SPACE to '\b', VK_ENTER to '\n')) {
              for ((id, type) in listOf(KEY_PRESSED to KeyEventType.KeyDown, KEY_RELEASED to KeyEventType.KeyUp)) {
                scene.sendKeyEvent(KeyEvent(Key(code), type, char.code, false, false, false, false, AwtKeyEvent(java.awt.Canvas(), id, 0, 0, code, char)))
              }
              scene.render()
            }
          }
        }
        // the output is written into the terminal's state by the terminal's own coroutine: its writes are sent to the
        // composition as the window's frame loop sends them, before the frame
        Snapshot.sendApplyNotifications()
        SwingUtilities.invokeAndWait { scene.render() }
        scene.semanticsOwners.flatMap { it.unmergedRootSemanticsNode.texts() }.firstOrNull { text -> text.lines().any { it == folder.toRealPath().toString() } }
      }
      // a drag from there to the view's top left selects the text, which Copy (Ctrl+C) in the terminal's context puts on the clipboard
      SwingUtilities.invokeAndWait {
        for ((type, at) in listOf(PointerEventType.Press to 300f, PointerEventType.Move to 0f, PointerEventType.Release to 0f)) scene.sendPointerEvent(type, Offset(at, at))
      }
      val clipboard = WindowManager.instance.clipboard
      Started.awaitValue {
        Snapshot.sendApplyNotifications()
        SwingUtilities.invokeAndWait { scene.render() }
        scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }.mapNotNull { it.config.getOrNull(CollectedActionContext)?.invoke() }
          .firstOrNull { it[CommonDataKeys.editorModel] != null }?.performAction(CommonTrigger.Copy)
        runBlocking { clipboard.getContent()?.getForFormat(clipboard.TEXT) }?.takeIf { text -> text.lines().any { it == folder.toRealPath().toString() } }
      }
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      nativeWindow.destroy()
    }
  }

  @Test
  fun `a terminal whose output is longer than its view shows the end of it`() {
    Started.plugins
    val folder = Files.createTempDirectory("lines")
    val tab = runBlocking {
      createShellTerminalEntity(FleetTool, FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
                                Profile("seq", "/usr/bin/seq", listOf("60")), findPluginScope(RunPlugin))
    }!!
    val runNode = Started.awaitValue { tab.runTaskRequestEntity.runNodeEntity }
    val nativeWindow = WindowManager.instance.createWindow()
    val scene = ImageComposeScene(800, 200)
    try {
      SwingUtilities.invokeAndWait {
        scene.showTerminal(runNode, nativeWindow) { it() }
      }
      // the view is scrolled as far down as it goes
      Started.awaitValue {
        Snapshot.sendApplyNotifications()
        SwingUtilities.invokeAndWait { scene.render() }
        scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
          .firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) }?.takeIf { it.maxValue() > 0f && it.value() == it.maxValue() }
      }
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      nativeWindow.destroy()
    }
  }
}
