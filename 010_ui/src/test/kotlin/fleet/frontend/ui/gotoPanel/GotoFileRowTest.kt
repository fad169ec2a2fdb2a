/*
 * Checks that FileListCellRenderer draws a Go to File row showing the file name and, as separate
 * text, the folder relative to the project root. It builds a FileItem for
 * /work/project/src/main/Notes.kt under the root /work/project. It then renders the row offscreen
 * with the UI plugin scope and a matcher for "notes", and reads the semantics texts.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.fs.RelativePath
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.runBlocking
import noria.ui.WithNoriaContext
import noria.ui.components.list.ListItemOpts
import kotlin.test.Test
import kotlin.test.assertTrue

private fun SemanticsNode.texts(): List<String> =
  config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

class GotoFileRowTest {
  @Test
  fun `a Go to File row shows the file's name and the folder it is in`(): Unit = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    val root = FileAddress(HostId("local"), ProtocolPath.of("/work/project", Os.Linux))
    val file = FileAddress(root.hostId, ProtocolPath.of("/work/project/src/main/Notes.kt", Os.Linux))
    // The relative path segments src, main, Notes.kt are expected to show as the name Notes.kt and
    // the folder src/main, joined by a slash.
    val item = GotoFileItem.FileItem("Notes.kt", file, RelativePath(root, listOf("src", "main", "Notes.kt")), null, selected = false)
    val scene = ImageComposeScene(600, 100)
    scene.setContent {
      CompositionLocalProvider(LocalPluginScope provides uiScope) {
        WithNoriaContext { FileListCellRenderer(GotoMatcher("notes"))(this, item, ListItemOpts()) }
      }
    }
    try {
      scene.render()
      val texts = scene.semanticsOwners.flatMap { it.rootSemanticsNode.texts() }
      assertTrue("Notes.kt" in texts && "src/main" in texts, "the row shows $texts")
    }
    finally {
      scene.close()
    }
  }
}
