/*
 * Tests the two row actions of the go-to-run list against a run.json written into the workspace.
 * Edit a Copy puts "pack (copy)" after "pack", and Delete takes "lint" out. The test first makes a
 * new window the focused one, then performs both actions and waits for the run config entities to
 * change. It then checks the run document's text, saves it, checks the file on disk and deletes
 * the window.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.editor.actions.saveDocument
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.run.impl.GotoRunItem
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.onDeleteAction
import fleet.frontend.run.impl.onEditCopyAction
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test

class GotoRunRowEditsTest {
  @Test
  fun `a go-to-run row's Edit a Copy writes its entry again under a new name and Delete takes an entry out of run json`() {
    Started.plugins
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    Files.writeString(runJson, """
      |{"configurations": [
      |  {"type": "command", "name": "lint", "program": "make"},
      |  {"type": "command", "name": "pack", "program": "make"}
      |]}""".trimMargin())
    // Configurations in run.json appear as DocumentBasedRunConfigEntity once the file is read, so
    // pack must exist before a row can be made for it.
    val pack = Started.await(DocumentBasedRunConfigEntity::class) { it.name == "pack" }
    val scope = findPluginScope(RunPlugin)
    // Edit a Copy shows the run file in the last focused window: there is one, whatever the tests before left.
    val window = runBlocking { change { createWindow().apply { initialized = true }.also { updateLayoutFocusCounter(it) } } }

    onEditCopyAction(GotoRunItem.Good(pack, scope), scope)
    // The copy is known to be written only when an entity with the new name appears.
    Started.await(DocumentBasedRunConfigEntity::class) { it.name == "pack (copy)" }
    val lint = Started.await(DocumentBasedRunConfigEntity::class) { it.name == "lint" }
    // The run document is taken before Delete, because afterwards no lint entity is left to reach
    // it through.
    val document = lint.groupEntity.runDocument.document
    onDeleteAction(GotoRunItem.Good(lint, scope), scope)
    val expected = """
      |{"configurations": [
      |  {"type": "command", "name": "pack", "program": "make"},
      |  {"type": "command", "name": "pack (copy)", "program": "make"}
      |]}""".trimMargin()
    // takeIf yields null while the text still differs, so awaitValue keeps polling until both
    // edits are in the document.
    Started.awaitValue { true.takeIf { document.text.toString() == expected } }
    Started.awaitValue { true.takeIf { byEntityType(DocumentBasedRunConfigEntity::class).none { it.name == "lint" } } }
    // Saved, the file is read again when it changes on disk (the other tests write it).
    runBlocking { saveDocument(document) }
    // trimEnd lets the file on disk end with whitespace, such as a final newline, that the
    // expected text lacks.
    Started.awaitValue { true.takeIf { Files.readString(runJson).trimEnd() == expected } }
    runBlocking { deleteWindow(window) }
  }
}
