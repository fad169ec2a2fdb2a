/*
 * Runs the terminal/reveal action with a file inside a temporary folder and a window entity in its
 * context. It then finds the terminal tab whose working directory is that folder, and a view of
 * that tab. The view must belong to the context's window entity.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.resolveChild
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.run.impl.terminal.TerminalTabEntity
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.ActionId
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class TerminalRevealTest {
  @Test
  fun `Reveal in Terminal opens a new terminal in the context's folder, in the action's window`() = runBlocking {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    try {
      val folder = FileAddress(thisMachine, ProtocolPath.of(Files.createTempDirectory("reveal").toString(), Os.local()))
      // The context's file (as a file's editor gives it): the terminal opens in its folder.
      val file = FileAddress(thisMachine, folder.path.resolveChild("reveal.txt"))
      // reveal.txt is never created, because only its address goes into the context. The terminal
      // is expected in its parent, folder.
      val context = ActionContext().put(FleetDataKeys.files, listOf(ContextFile(file, ContextFileType.File))).put(FleetDataKeys.window, window)
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(ActionId("terminal/reveal")))
      // Matching on the working directory picks this test's tab out of terminals that other tests
      // open.
      val tab = Started.await(TerminalTabEntity::class) { it.runTaskRequestEntity.runTask.workingDir == folder }
      // Only a view that already has a window counts, so the window comparison below does not run
      // against an unplaced view.
      val view = Started.awaitValue { byEntityType(ViewEntity::class).firstOrNull { it.userEntity == tab && it.window() != null } }
      assertEquals(window, view.window())
    }
    finally {
      deleteWindow(window)
    }
  }
}
