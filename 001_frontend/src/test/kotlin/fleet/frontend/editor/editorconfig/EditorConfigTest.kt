package fleet.frontend.editor.editorconfig

import andel.text.Text
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.child
import fleet.api.workspace.DocumentLocation
import fleet.common.document.EditorConfigEntity
import fleet.common.document.locationFileAddress
import fleet.frontend.FrontendPlugin
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.shared
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class EditorConfigTest {
  @Test
  fun `an editorconfig file of a folder sets the indent of its documents over the indent their text suggests`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    val folder = Files.createTempDirectory("project")
    Files.writeString(folder.resolve(".editorconfig"), "root = true\n\n[*.json]\nindent_style = space\nindent_size = 3\n")
    val folderAddress = FileAddress(HostId("local"), ProtocolPath.of(folder.toString(), Os.local()))
    // Its text is indented with tabs, which alone would make tabs its indent.
    val document = change {
      shared { createDocument(Text.makeText("{\n\t\"a\": [\n\t\t1\n\t]\n}\n"), writable = true, location = DocumentLocation(folderAddress.child("a.json"), true)) }
    }
    assertEquals("tab", getOrCreateEditorConfig(document).indentStyle(document.locationFileAddress))
    // The workspace opens the folder's .editorconfig as a document of its own.
    change {
      shared {
        val configDocument = createDocument(Text.makeText(Files.readString(folder.resolve(".editorconfig"))), writable = true)
        new(EditorConfigEntity) {
          it[EditorConfigEntity.fileAddressAttr] = folderAddress
          it[EditorConfigEntity.editorConfigDocumentAttr] = configDocument
        }
      }
    }
    withTimeout(10_000) {
      while (document.editorConfig.indentStyle(document.locationFileAddress) != "space") delay(20)
    }
    assertEquals(3, document.editorConfig.indentSize(document.locationFileAddress))
  }
}
