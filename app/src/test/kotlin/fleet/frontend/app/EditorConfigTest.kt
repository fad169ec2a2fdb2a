package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.getOrCreateEditorConfig
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.editor.editorconfig.indentStyle
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test

class EditorConfigTest {
  @Test
  fun `a folder's editorconfig sets the indent of a file opened there over the indent its text suggests`() = runBlocking<Unit> {
    Started.plugins
    val folder = Files.createTempDirectory("indented")
    Files.writeString(folder.resolve(".editorconfig"), "root = true\n\n[*.json]\nindent_style = space\nindent_size = 3\n")
    // Its text is indented with tabs, which alone would make tabs its indent.
    val path = Files.writeString(folder.resolve("a.json"), "{\n\t\"a\": [\n\t\t1\n\t]\n}\n")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    val window = change { createWindow().apply { initialized = true } }
    try {
      val document = (navigate(address, null, ShowOpts(windowEntity = window))!!.userEntity as EditorLayoutEntity).editor.document
      // As the indenting code asks for it (the document's editorconfig data is made on the first ask).
      getOrCreateEditorConfig(document)
      // The workers parse and merge the configs meanwhile.
      Started.awaitValue { document.editorConfig.takeIf { it.indentStyle(address) == "space" && it.indentSize(address) == 3 } }
      // Changed on disk, the folder's editorconfig is read again: its new indent is in force in the open file.
      Files.writeString(folder.resolve(".editorconfig"), "root = true\n\n[*.json]\nindent_style = space\nindent_size = 5\n")
      Started.awaitValue { document.editorConfig.takeIf { it.indentSize(address) == 5 } }
    }
    finally {
      deleteWindow(window)
    }
  }
}
