package fleet.frontend.app

import androidx.compose.ui.ImageComposeScene
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.run.impl.GotoRunItem
import fleet.frontend.run.impl.GotoRunResult
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.kernel.change
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.ui.events.HandlerScopeImpl
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class GotoRunTest {
  /** Run & Debug opens the goto panel on the run provider, as its shortcut does; the panel makes the provider in a composition. */
  @Test
  fun `Run & Debug lists the run configurations that match the query, and the chosen one runs here`() = runBlocking {
    Started.plugins
    val output = Started.workspace.resolve("goto-run-out.txt")
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    Files.writeString(runJson, """{"configurations": [
      {"type": "command", "name": "say hi", "program": "/bin/sh", "args": ["-c", "echo hi > goto-run-out.txt"]},
      {"type": "command", "name": "compile", "program": "make"}]}""")
    Started.await(DocumentBasedRunConfigEntity::class) { it.name == "say hi" }
    // The start reports the workspace folder as a project: the panel lists the run files of projects.
    val window = change { createWindow().apply { initialized = true } }
    try {
      val context = ActionContext().put(FleetDataKeys.window, window)
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(FleetActionIds.ShowGotoRunPanel.id)).second?.await()
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      ImageComposeScene(200, 200) {
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      @Suppress("UNCHECKED_CAST")
      val runProvider = provider as GotoProvider<GotoRunResult>
      val result = runProvider.search("say", emptyMap(), 100).first()
      val listed = result.runResults.flatMap { it.second }
      assertEquals(listOf("say hi"), listed.map { it.title })
      with(listed.single() as GotoRunItem.Good) { HandlerScopeImpl(panel.actionContext!!).run(false) }
      withTimeout(20_000) { while (!Files.exists(output) || Files.size(output) == 0L) delay(50) }
      assertEquals("hi\n", Files.readString(output))
      // The file edited, the panel lists the changed configuration (the one run before is gone).
      Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "say bye", "program": "echo"}]}""")
      Started.await(DocumentBasedRunConfigEntity::class) { it.name == "say bye" }
      val edited = withTimeout(20_000) { runProvider.search("say", emptyMap(), 100).first() }
      assertEquals(listOf("say bye"), edited.runResults.flatMap { it.second }.map { it.title })
    }
    finally {
      deleteWindow(window)
      Files.deleteIfExists(output)
    }
  }
}
