package fleet.frontend.app

import andel.editor.insertAtAllCarets
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.reload
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.saveAllFiles
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.edit
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.Trigger
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The windows' focus is set as the window manager sets it from the desktop windows' focus events. A file being written
 * is empty for a moment: the reads wait past that.
 */
class SaveTest {
  /** Opens [name] (holding [text]) in a focused window of its own, types "edited " at its start, and runs [body]. */
  private fun withEditedFile(name: String, text: String, body: suspend (Path, EditorEntity) -> Unit) = runBlocking {
    Started.plugins
    val path = Files.writeString(Started.workspace.resolve("src/$name"), text)
    val window = change { createWindow().apply { initialized = true; focused = true } }
    try {
      val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), null, ShowOpts(windowEntity = window))!!
      val editor = (view.userEntity as EditorLayoutEntity).editor
      change { editor.edit(this) { insertAtAllCarets("edited ") } }
      body(path, editor)
    }
    finally {
      deleteWindow(window)
    }
  }

  @Test
  fun `the Save action trims the lines' trailing whitespace, ends the text with a newline and writes it to its file`() =
    withEditedFile("save-action.txt", "text  \nmore\t") { path, editor ->
      val actions = FleetActionManager(WindowManager.instance.createWindow())
      suspend fun perform(trigger: Trigger) = actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(trigger)).second!!.await()
      // Undone back to the text on disk, the file has no unsaved edits (its tab no modified mark); redone, it has them.
      perform(CommonTrigger.Undo)
      assertEquals(false, editor.document.documentFileEntity!!.isDirty)
      perform(CommonTrigger.Redo)
      assertEquals(true, editor.document.documentFileEntity!!.isDirty)
      perform(CommonTrigger.SaveFile)
      assertEquals("edited text\nmore\n", Started.awaitValue { Files.readString(path).takeIf { it != "text  \nmore\t" && it.isNotEmpty() } })
    }

  @Test
  fun `a file changed on disk conflicts with its unsaved edits, is read again into its editor without them, and tells when deleted`() =
    withEditedFile("changed.txt", "text\n") { path, editor ->
      val file = editor.document.documentFileEntity!!
      Files.writeString(path, "theirs\n")
      val conflict = Started.awaitValue { file.conflict }
      assertEquals("theirs\n", conflict.theirs.toString())
      // Auto save keeps the text on disk while the conflict stands.
      saveAllFiles()
      assertEquals("theirs\n", Files.readString(path))
      // Reload, as the notice's button does: the edits go, and the next change on disk is read in at once.
      change { reload(editor.document, conflict.theirsHash, conflict.theirs) }
      Files.writeString(path, "again\n")
      Started.awaitValue { editor.document.text.toString().takeIf { it == "again\n" } }
      Files.delete(path)
      assertEquals(IOError.FileNotFound(""), Started.awaitValue { file.loadError })
    }

  @Test
  fun `a file's unsaved edits are written to it when the focus leaves the windows`() = withEditedFile("autosave.txt", "text\n") { path, _ ->
    // A desktop window's focus event may still come and focus its window again: the focus leaves them all until it is written.
    assertEquals("edited text\n", Started.awaitValue {
      runBlocking { change { byEntityType(WindowEntity::class).forEach { it.focused = false } } }
      Files.readString(path).takeIf { it != "text\n" && it.isNotEmpty() }
    })
  }
}
