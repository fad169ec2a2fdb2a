/*
 * Drives Edit Run Configurations from a run.json written into the workspace. The test waits for
 * that file's configuration entity and performs the action with a window in the context. It then
 * finds the GotoPanel that the action adds to the window's dialogs. The panel's provider is
 * created inside composition, so a small scene is rendered once to obtain it. The provider's
 * search must list only the workspace folder, and confirming that folder must open run.json in an
 * editor view of the same window.
 */
package fleet.frontend.app

import androidx.compose.ui.ImageComposeScene
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.document.documentFileEntity
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.run.impl.config.GotoRunConfigProvider
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.kernel.change
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class EditRunConfigurationsTest {
  /** The panel opens as the menu's Edit Run Configurations opens it; the run file opens in the last focused window. */
  @Test
  fun `Edit Run Configurations lists the folders with run files, and the chosen folder's run file opens`() = runBlocking<Unit> {
    Started.plugins
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "edit me", "program": "make"}]}""")
    // A configuration with this name shows the file has been read before the action looks for run
    // files.
    Started.await(DocumentBasedRunConfigEntity::class) { it.name == "edit me" }
    val folder = FileAddress(thisMachine, ProtocolPath.of(Started.workspace.toString(), Os.local()))
    // Also made the last focused window, which is where the run file is expected to open.
    val window = change { createWindow().apply { initialized = true }.also { updateLayoutFocusCounter(it) } }
    try {
      val context = ActionContext().put(FleetDataKeys.window, window)
      // The second element holds the action's pending work, if there is any; awaiting it lets the
      // panel be added before the test looks for it.
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(CommonTrigger.EditRunConfigurations)).second?.await()
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      ImageComposeScene(200, 200) {
        // createProvider is called with the last scope of the panel inside composeContent; the
        // scene is rendered once and closed only to run this call.
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      val folders = provider as GotoRunConfigProvider
      // An empty query with a limit of 100; the first result must name the workspace folder and
      // nothing else, within 20 seconds.
      assertEquals(listOf(folder), withTimeout(20_000) { folders.search("", emptyMap(), 100).first().fileAddresses })
      with(folders) { folder.onConfirm() }
      // Passes once a view in this window shows an editor whose document file has run.json's path.
      Started.await(ViewEntity::class) { view ->
        view.window() == window &&
        (view.userEntity as? EditorLayoutEntity)?.document?.documentFileEntity?.fileAddress?.path?.toString() == runJson.toString()
      }
    }
    finally {
      deleteWindow(window)
    }
  }
}
