package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.LocalPluginScope
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.FleetTerminalRenderer
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.createShellTerminalEntity
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.db.LocalSharedInitialValues
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.kernel.plugins.findPluginScope
import fleet.navigation.frontend.api.Profile
import fleet.rpc.core.Blob
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.coroutines.runBlocking
import noria.ui.WithNoriaContext
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test

class TerminalTypingTest {
  private fun SemanticsNode.texts(): List<String> =
    config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

  @Test
  fun `what is typed into a terminal's view runs in its shell on this machine, and the output shows in the view`() {
    Started.plugins
    val folder = Files.createTempDirectory("typing")
    val tab = runBlocking {
      createShellTerminalEntity(FleetTool, FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
                                Profile("sh", "/bin/sh", emptyList()), findPluginScope(RunPlugin))
    }!!
    val runNode = Started.awaitValue { tab.runTaskRequestEntity.runNodeEntity }
    val nativeWindow = WindowManager.instance.createWindow()
    val scene = ImageComposeScene(800, 400)
    try {
      scene.setContent {
        // what the window's root provides to the views it shows
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(RunPlugin), LocalWindow provides nativeWindow,
                                 LocalDurableCells provides HashMap(),
                                 LocalSharedInitialValues provides MutableBoundedOpenMap.empty<SharedInitialValuesDomain, Any?>()) {
          WithNoriaContext { with(FleetTool) { terminalView(runNode) } }
        }
      }
      scene.render()
      // typed as the view's input method and key handlers send it: the bytes of the keys, Enter (a carriage return) last
      FleetTerminalRenderer.viewInput(runNode).trySend(Blob("echo \$((6 * 7))-\$(basename \"\$PWD\")\r".encodeToByteArray()))
      val expected = "42-${folder.fileName}"
      Started.awaitValue {
        // the output is written into the terminal's state by the terminal's own coroutine: its writes are sent to the
        // composition as the window's frame loop sends them, before the frame
        Snapshot.sendApplyNotifications()
        scene.render()
        scene.semanticsOwners.flatMap { it.unmergedRootSemanticsNode.texts() }.firstOrNull { text -> text.lines().any { it == expected } }
      }
    }
    finally {
      scene.close()
      nativeWindow.destroy()
    }
  }
}
