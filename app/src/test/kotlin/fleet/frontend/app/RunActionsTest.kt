/*
 * Tests Run Current File with the last active editor in the action context. The first test loads a
 * plugin whose ad-hoc run provider turns a shell-script document into a /bin/sh -c task of its
 * whole text, run in a temporary folder. The second opens a workspace script that has a shebang
 * line. Each test proves the run by waiting for the file the script writes in its working folder.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentFileEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.findDocumentApi
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.frontend.run.api.adhocRunTaskProvider
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import noria.model.ActionContext
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The media type the ad-hoc provider registers for, which the first test's document also carries;
 * the provider is chosen by it.
 */
private val shellScript = MediaType("text", "x-shellscript")

/** A language's run support as its plugin joins: a shell script runs as itself, in the folder [folder] of this machine. */
private class ShellScripts(val folder: String) : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = ShellScripts

  override fun ContributionScope.load(pluginScope: PluginScope) {
    // The whole document text becomes the -c argument, so the script runs without being saved, in
    // the folder passed to the plugin.
    adhocRunTaskProvider(shellScript) { document, _ ->
      RunTask(title = "script", type = TaskType("command"),
              workingDir = FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
              command = buildJsonObject {
                put("program", "/bin/sh")
                putJsonArray("args") { add("-c"); add(document.text.toString()) }
              })
    }
  }
}

class RunActionsTest {
  /** A language and media type given together are the user's choice, which language detection keeps. */
  @Test
  fun `Run Current File runs the task that the ad-hoc provider of the file's media type makes of it`() {
    Started.plugins
    // A fresh folder per run keeps an out.txt left by another run from passing the check.
    val folder = Files.createTempDirectory("adhoc")
    PluginHost.load(ShellScripts(folder.toString()))
    val editor = change {
      val document = shared { createDocument(Text.makeText("echo hi > out.txt"), writable = true, languageId = LanguageId("shell"), mediaType = shellScript) }
      createEditor(document, listOf(CaretPosition(0)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.lastEditorEntity, editor), setOf(RunActionId.RunCurrentFile.id))
    val output = folder.resolve("out.txt")
    // Waits for a non-empty file, because the shell's redirect creates out.txt before echo writes
    // to it.
    Started.awaitValue { output.takeIf { Files.exists(it) && Files.size(it) > 0 } }
    assertEquals("hi\n", Files.readString(output))
  }

  @Test
  fun `Run Current File runs a workspace script by the interpreter its shebang line names, in the script's folder`() {
    Started.plugins
    // The dollar is escaped for Kotlin, so the file holds `$0`, which the shell expands to the
    // script's path.
    val path = Files.writeString(Started.workspace.resolve("src/hi.sh"), "#!/bin/sh\necho \"hi from \$0\" > out.txt\n")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    runBlocking { findDocumentApi(address).openTextFile(address) }
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    val editor = change { createEditor(document, listOf(CaretPosition(0))) }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.lastEditorEntity, editor), setOf(RunActionId.RunCurrentFile.id))
    // out.txt is written relative to the working folder, so finding it beside the script shows the
    // run happened in the script's folder.
    val output = path.resolveSibling("out.txt")
    Started.awaitValue { output.takeIf { Files.exists(it) && Files.size(it) > 0 } }
    // Here `$path` is Kotlin interpolation, matching what `$0` gave the shell.
    assertEquals("hi from $path\n", Files.readString(output))
  }
}
