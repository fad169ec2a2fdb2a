/*
 * Adds a host settings file whose terminal.profiles value defines a profile named greet, which
 * writes hi into a temporary file. It then opens the New Terminal with Profile panel through the
 * action manager. The panel's provider is obtained by composing its last scope once in a throwaway
 * scene. The provider's search results are awaited until system and user profiles both appear, and
 * then the list's order, defaults and trailing entries are checked. Confirming greet must run it,
 * which shows in the output file. The window and settings file are deleted at the end.
 */
package fleet.frontend.app

import androidx.compose.ui.ImageComposeScene
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.run.impl.terminal.profile.NewTerminalWithProfileElement
import fleet.frontend.run.impl.terminal.profile.NewTerminalWithProfileGotoProvider
import fleet.frontend.run.impl.terminal.profile.newTerminalWithProfileActionId
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.kernel.change
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import noria.model.ActionContext
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class TerminalProfilesTest {
  /** The user's profiles are what this machine's settings file sets; the panel opens as the action's shortcut opens it. */
  @Test
  fun `New Terminal with Profile lists the machine's shell and the user's profiles, and the chosen one runs`() = runBlocking {
    Started.plugins
    val output = Files.createTempDirectory("profile").resolve("out.txt")
    val settings = change {
      // The file entity is created first, because the property entity below refers to it through
      // fileEntityAttr.
      val settings = new_(SharedSettingsFile) { it.set(SharedSettingsFile.locationAttr, SettingsFileLocation.Host) }
      new_(FileSettingsPropertyEntity) {
        it.set(FileSettingsPropertyEntity.keyAttr, "terminal.profiles")
        it.set(FileSettingsPropertyEntity.valueAttr, buildJsonArray {
          // greet runs /bin/sh -c with a redirect into the temporary output path, so its run can
          // be observed on disk.
          addJsonObject { put("name", "greet"); put("program", "/bin/sh"); putJsonArray("args") { add("-c"); add("echo hi > $output") } }
        })
        it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
        it.set(FileSettingsPropertyEntity.fileEntityAttr, settings)
      }
      settings
    }
    val window = change { createWindow().apply { initialized = true } }
    try {
      val context = ActionContext().put(FleetDataKeys.window, window)
      // performActionImpl returns a pair. Its second, when not null, is awaited so the action has
      // finished before the panel is looked for.
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(newTerminalWithProfileActionId)).second?.await()
      // singleOrNull keeps the wait going while the window has no goto panel, or more than one.
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      // createProvider is called inside composed content, so a 200×200 scene is rendered once to
      // run it and then closed.
      ImageComposeScene(200, 200) {
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      val profiles = provider as NewTerminalWithProfileGotoProvider
      // The machine's shell and the settings' profiles come from two sources: the list that has both.
      val items = withTimeout(20_000) {
        profiles.search("", emptyMap(), 100).first { result ->
          result.items.filterIsInstance<NewTerminalWithProfileElement.ProfileWithMeta>().map { it.system }.toSet() == setOf(true, false)
        }.items
      }
      // The machine's shell is expected to be SHELL's value, or /bin/sh when SHELL is unset.
      val system = System.getenv("SHELL") ?: "/bin/sh"
      // The expected order is the machine's shell first, marked default, then greet's /bin/sh, not
      // default. For example, with SHELL=/bin/zsh the pairs are (/bin/zsh, true) and (/bin/sh,
      // false).
      assertEquals(listOf(system to true, "/bin/sh" to false),
                   items.filterIsInstance<NewTerminalWithProfileElement.ProfileWithMeta>().map { it.profile.program to it.default })
      // The list must end with a separator, then the edit and select-default entries, in that
      // order.
      assertEquals(listOf(NewTerminalWithProfileElement.Separator, NewTerminalWithProfileElement.EditProfiles,
                          NewTerminalWithProfileElement.SelectDefaultProfile), items.takeLast(3))
      val greet = items.filterIsInstance<NewTerminalWithProfileElement.ProfileWithMeta>().single { it.profile.name == "greet" }
      profiles.onConfirm(panel.actionContext!!, greet)
      // Waits for a non-empty file, not just an existing one. The redirect creates the file before
      // echo writes to it.
      withTimeout(20_000) { while (!Files.exists(output) || Files.size(output) == 0L) delay(50) }
      assertEquals("hi\n", Files.readString(output))
    }
    finally {
      deleteWindow(window)
      change { delete(settings) }
    }
  }
}
