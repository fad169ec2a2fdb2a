/*
 * Checks the files tree and the file chooser against the workspace folder. The tests cover
 * FSDirectory listings picking up new files and leaving out excluded names, the save and
 * select-folder dialogs returning what they confirm, and select-in-files, navigation and opening a
 * file each setting the tree's target entry. Listings, dialogs and views appear asynchronously, so
 * tests wait on entities with Started.await, and tests that make a window delete it in finally.
 * One test draws the tree's view into an off-screen Compose scene and drives it through its
 * semantics nodes.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.filetree.FilesTreePlugin
import fleet.frontend.filetree.WorkspaceTreeActionId
import fleet.frontend.filetree.WorkspaceTreeTabEntity
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.children
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.fsd.fileChooser
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ContextFile
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull

class FilesTreeTest {
  private fun address(path: Path) = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))

  @Test
  fun `a file made on disk in a folder the files tree lists joins the tree's entries`() {
    Started.plugins
    val root = address(Started.workspace)
    // Waits for a listing of the root that already holds notes.txt, so the new file joins a folder
    // already listed.
    Started.await(FSDirectory::class) { it.fileAddress() == root && it.children.any { child -> child.name == "notes.txt" } }
    Files.writeString(Started.workspace.resolve("tree-added.txt"), "")
    // The root's entity is looked up afresh: the tree may list the folder anew meanwhile (another view reifies it).
    Started.await(FSDirectory::class) { it.fileAddress() == root && it.children.any { child -> child.name == "tree-added.txt" } }
  }

  @Test
  fun `the files tree leaves out what its exclude setting names, by default the DS_Store files of macOS`() {
    Started.plugins
    val root = address(Started.workspace)
    Started.await(FSDirectory::class) { it.fileAddress() == root && it.children.any { child -> child.name == "notes.txt" } }
    Files.writeString(Started.workspace.resolve(".DS_Store"), "")
    // This file is written after .DS_Store, so once it is listed, the excluded file had its chance
    // to appear in the same listing.
    Files.writeString(Started.workspace.resolve("after-excluded.txt"), "")
    val folder = Started.await(FSDirectory::class) { it.fileAddress() == root && it.children.any { child -> child.name == "after-excluded.txt" } }
    // No child of that listing is named .DS_Store.
    assertEquals(emptyList(), folder.children.filter { it.name == ".DS_Store" })
  }

  @Test
  fun `the save dialog of the file chooser opens in the given folder and confirms the file name given there`() {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    // The confirm callback completes this with the chosen address.
    val chosen = CompletableDeferred<FileAddress>()
    runBlocking {
      // Opens in src with saved.txt as the proposed name; the callback returns CLOSE, which
      // becomes the result of confirming.
      fileChooser().showFileSaveDialog(window, address(Started.workspace.resolve("src")), null, "saved.txt", {}) { address, _ ->
        chosen.complete(address)
        ConfirmDialogCommand.CLOSE
      }
    }
    // The dialog is found by the proposed name in its new-name field.
    val dialog = Started.await(FileDialogEntity::class) { it.newFileName?.content == "saved.txt" }
    runBlocking {
      // Running the default action with an empty context confirms the dialog and returns what the
      // callback returned.
      assertEquals(ConfirmDialogCommand.CLOSE, dialog.defaultAction!!(ActionContext()))
      // The chosen address is the folder joined with the proposed name, and the wait is bounded to
      // five seconds.
      assertEquals(address(Started.workspace.resolve("src/saved.txt")), withTimeout(5_000) { chosen.await() })
    }
  }

  @Test
  fun `the select-folder dialog kept to the workspace refuses a folder outside it, and confirms one inside`() {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    val outside = Files.createTempDirectory("outside-workspace")
    val chosen = CompletableDeferred<FileAddress>()
    // The dialogs of one machine share their history of folders: the later dialog is told apart from the earlier.
    fun select(folder: Path, earlier: FileDialogEntity? = null): FileDialogEntity {
      runBlocking {
        // Passing true keeps the dialog to the shared roots, which the wait below checks through
        // the underSharedRootsOnly flag.
        fileChooser().showSelectFolderDialog(window, address(folder), null, true, {}) { address, _ ->
          chosen.complete(address)
          ConfirmDialogCommand.CLOSE
        }
      }
      // Matches the dialog open on the folder while skipping the earlier one, since both carry the
      // same flag.
      return Started.await(FileDialogEntity::class) { it.underSharedRootsOnly && it != earlier && it.currentDirectory()?.fileAddress() == address(folder) }
    }
    val refused = select(outside)
    // A folder outside the workspace keeps the dialog open, sets a validation error and leaves the
    // callback uncalled.
    runBlocking { assertEquals(ConfirmDialogCommand.KEEP_OPEN, refused.defaultAction!!(ActionContext())) }
    assertNotNull(refused.targetDirectoryValidationError)
    assertEquals(false, chosen.isCompleted)
    val accepted = select(Started.workspace.resolve("src"), refused)
    runBlocking {
      assertEquals(ConfirmDialogCommand.CLOSE, accepted.defaultAction!!(ActionContext()))
      assertEquals(address(Started.workspace.resolve("src")), withTimeout(5_000) { chosen.await() })
    }
  }

  @Test
  fun `select in files opens the files tree on the file, revealed down its folders, and the drawn tree selects it`() {
    Started.plugins
    val file = Files.writeString(Files.createDirectories(Started.workspace.resolve("src/reveal")).resolve("deep.txt"), "")
    val window = change { createWindow().apply { initialized = true } }
    // The context carries both the file and the window.
    val context = ActionContext().put(FleetDataKeys.files, listOf(ContextFile(address(file)))).put(FleetDataKeys.window, window)
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(WorkspaceTreeActionId.ShowInFiles.id))
    val tree = Started.await(WorkspaceTreeTabEntity::class) { it.targetEntry?.fileAddress() == address(file) }
    // The target entry's parents read deep.txt, reveal, src, so the tree listed each folder on the
    // way down to the file.
    assertEquals(listOf("deep.txt", "reveal", "src"), generateSequence(tree.targetEntry) { it.parent }.take(3).map { it.name }.toList())
    val view = Started.await(ViewEntity::class) { it.userEntity == tree }
    // An off-screen scene 400 wide and 2000 high.
    val scene = ImageComposeScene(400, 2000)
    try {
      scene.setContent {
        // The view's renderer reads the files tree plugin's scope from the composition.
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(FilesTreePlugin)) {
          NoriaContent { composeContent { view.renderer(this, RenderOptions(false, null)) } }
        }
      }
      // Drawn, the tree selects the entry once its folders are listed (opening them), and the request is done.
      Started.awaitValue { scene.render(); (tree.targetEntry == null).takeIf { it } }
      // The arrow of the open folder of the file closes it, the file's row going.
      fun nodes() = scene.semanticsOwners.flatMap { generateSequence(listOf(it.rootSemanticsNode)) { n -> n.flatMap { c -> c.children }.ifEmpty { null } }.flatten() }
      // True while some node's text includes deep.txt.
      fun fileShown() = nodes().any { "deep.txt" in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
      // The open arrow with the largest top is the lowest one on screen, and it is picked only
      // while the file is shown; its click action is then run.
      Started.awaitValue { scene.render(); nodes().filter { "chevronDown" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
        .maxByOrNull { it.boundsInRoot.top }?.takeIf { fileShown() } }.config[SemanticsActions.OnClick].action!!()
      // Renders again until deep.txt is no longer shown.
      Started.awaitValue { scene.render(); fileShown().takeIf { !it } }
    }
    finally {
      scene.close()
      runBlocking { deleteWindow(window) }
    }
  }

  @Test
  fun `navigating to a folder opens the files tree on it`() {
    Started.plugins
    val folder = Files.createDirectories(Started.workspace.resolve("src/navigated"))
    val window = change { createWindow().apply { initialized = true } }
    try {
      // navigate returns the view it opened, or null.
      val view = runBlocking { navigate(address(folder), null, ShowOpts(windowEntity = window)) }
      // The opened view's user entity must be a files tree tab whose target entry is the folder.
      Started.awaitValue { (view?.userEntity as? WorkspaceTreeTabEntity)?.targetEntry?.takeIf { it.fileAddress() == address(folder) } }
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }

  @Test
  fun `a file opened in a window is selected in the files tree, as the select-opened-file setting says by default`() {
    Started.plugins
    // The tree tab exists before the file opens, so it can follow the opened file.
    val tree = change { new(WorkspaceTreeTabEntity::class) }
    val file = Files.writeString(Files.createDirectories(Started.workspace.resolve("src/opened")).resolve("shown.txt"), "")
    val window = change { createWindow().apply { initialized = true } }
    try {
      runBlocking { navigate(address(file), null, ShowOpts(windowEntity = window)) }
      // Waits until this tab's target entry is the opened file.
      Started.awaitValue { tree.targetEntry?.takeIf { it.fileAddress() == address(file) } }
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }
}
