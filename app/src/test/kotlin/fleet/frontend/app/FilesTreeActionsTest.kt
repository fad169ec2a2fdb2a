/*
 * Exercises the files tree's row actions on real files in the workspace folder: rename, delete,
 * new file and folder, copy name, clipboard paste, open in split, confirm, compact folders and
 * drag and drop. Rows are built on demand from the workspace folder's FSDirectory entity under one
 * lazily made tree tab, so the tab's renaming item and target entry reflect actions taken on those
 * rows. Each action runs through a fresh action manager, and perform blocks until the action's
 * deferred result completes. The tree follows the disk asynchronously, so tests poll with
 * awaitValue, and tests that open views or paste hold a window they delete afterwards.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.common.document.DocumentFileEntity
import fleet.frontend.document.findDocumentApi
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.clipboard.FileClipboardActions
import fleet.frontend.filetree.DndMoveFilesEnabledKey
import fleet.frontend.filetree.DragStartHandler
import fleet.frontend.filetree.DropAcceptHandler
import fleet.frontend.filetree.FSWorkspaceTreeRoot
import fleet.frontend.filetree.FilesTreePlugin
import fleet.frontend.filetree.FileWorkspaceTreeItem
import fleet.frontend.filetree.FileWorkspaceTreeItemImpl
import fleet.frontend.filetree.NewFileInTreeEntity
import fleet.frontend.filetree.NewFileWorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeActionId
import fleet.frontend.filetree.WorkspaceTreeActionIds
import fleet.frontend.filetree.WorkspaceTreeDataKeys
import fleet.frontend.filetree.WorkspaceRootTreeItem
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeTabEntity
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.window
import fleet.api.location
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.util.openmap.MutableBoundedOpenMap
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.runBlocking
import noria.SimpleStateCell
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.ui.components.DnDRoot
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The actions on the rows of the files tree, as the tree's rows offer them for the row under the cursor. */
class FilesTreeActionsTest {
  /**
   * Addresses a path on this machine in the local OS's path form.
   */
  private fun address(path: Path) = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))

  /**
   * Made on first use, after Started.plugins is read, inside a change; rows built below are rooted
   * in this tab.
   */
  private val tab: WorkspaceTreeTabEntity by lazy { Started.plugins; change { new(WorkspaceTreeTabEntity::class) } }

  /** The row of the workspace's folder in a files tree of its own, as the Files tool makes the rows of folders. */
  private fun workspaceRow(): FileWorkspaceTreeItem {
    // Waits for the directory entity whose address is the workspace folder, then wraps it as a row
    // rooted in the tab.
    val folder = Started.await(FSDirectory::class) { it.fileAddress() == address(Started.workspace) }
    return FileWorkspaceTreeItemImpl(folder, null, FSWorkspaceTreeRoot(tab))
  }

  /** What [read] finds in the rows of the workspace's folder; none while an entry the workers delete meanwhile fails the read. */
  private fun <T : Any> rows(read: (List<WorkspaceTreeItem>) -> T?): T? = runCatching { read(workspaceRow().children) }.getOrNull()

  /** The row of [name] in the workspace's folder, once the folder's listing shows it. */
  private fun row(name: String): FileWorkspaceTreeItem = Started.awaitValue {
    // Yields null while the listing lacks the name, which keeps awaitValue polling.
    rows { it.filterIsInstance<FileWorkspaceTreeItem>().firstOrNull { row -> row.name == name } }
  }

  private fun perform(action: noria.model.Trigger, context: ActionContext) {
    // performActionImpl returns a pair whose second part, when present, is awaited, so perform
    // returns only after the action has finished.
    runBlocking { FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(action)).second?.await() }
  }

  /**
   * Puts the row as the cursor's item, which is how the tree actions here learn which row they act
   * on.
   */
  private fun onRow(item: WorkspaceTreeItem) = ActionContext().put(WorkspaceTreeDataKeys.cursorTreeItem, item)

  /** Opens the file at [path] as a document, as its tab does; the document's file. */
  private fun open(path: Path): DocumentFileEntity = address(path).let { file ->
    runBlocking { findDocumentApi(file).openTextFile(file) }
    // The document file entity shows up after openTextFile, so it is awaited by its address.
    Started.await(DocumentFileEntity::class) { it.fileAddress == file }
  }

  @Test
  fun `rename starts renaming the row under the cursor, and the name typed renames its file on disk`() {
    Files.writeString(Started.workspace.resolve("tree-rename.txt"), "x")
    val item = row("tree-rename.txt")
    // InitRename only starts the rename; the test waits for the tab's renaming item to carry this
    // row's key before naming the file.
    perform(WorkspaceTreeActionIds.InitRename.id, onRow(item))
    Started.awaitValue { tab.renamingItem?.takeIf { it.key == item.key } }
    // A null result means the rename went through; the clash test below expects a non-null one.
    assertNull(runBlocking { item.rename("tree-renamed.txt") })
    assertTrue(Files.exists(Started.workspace.resolve("tree-renamed.txt")))
    assertFalse(Files.exists(Started.workspace.resolve("tree-rename.txt")))
    // Waits until the folder's listing shows the new name.
    row("tree-renamed.txt")
    // The tree reveals the entry of the new name: its cursor goes to the renamed row (read in one snapshot, as the entry
    // of the old name goes meanwhile).
    Started.awaitValue { asOf(DB.current()) { tab.targetEntry?.takeIf { it.name == "tree-renamed.txt" } } }
  }

  @Test
  fun `delete removes the selected rows' files from disk and from the tree, and a link in a folder but not its target`() {
    Files.writeString(Started.workspace.resolve("tree-delete-a.txt"), "a")
    Files.createDirectories(Started.workspace.resolve("tree-delete-dir/inner-a"))
    Files.createDirectories(Started.workspace.resolve("tree-delete-dir/inner-b"))
    // The link's target lies outside the workspace; kept.txt surviving shows the delete removed
    // the link and left its target alone.
    val linked = Files.createTempDirectory("tree-delete-linked").also { Files.writeString(it.resolve("kept.txt"), "k") }
    Files.createSymbolicLink(Started.workspace.resolve("tree-delete-dir/link"), linked)
    val file = row("tree-delete-a.txt")
    val folder = row("tree-delete-dir")
    // Opening the file first lets the test see its document learn of the deletion.
    val document = open(Started.workspace.resolve("tree-delete-a.txt"))
    // The cursor is on the file, but both rows are selected, and delete acts on both.
    perform(WorkspaceTreeActionId.DeleteFileOrFolder.id, onRow(file).put(WorkspaceTreeDataKeys.selectedTreeItems, listOf(file, folder)))
    // takeIf turns false into null, so awaitValue keeps waiting until neither name is among the
    // rows.
    Started.awaitValue { rows { it.none { row -> row.name == "tree-delete-a.txt" || row.name == "tree-delete-dir" }.takeIf { none -> none } } }
    assertFalse(Files.exists(Started.workspace.resolve("tree-delete-a.txt")))
    assertFalse(Files.exists(Started.workspace.resolve("tree-delete-dir")))
    assertTrue(Files.exists(linked.resolve("kept.txt")))
    // The open file's tab shows it deleted.
    Started.awaitValue { (document.loadError is IOError.FileNotFound).takeIf { it } }
  }

  @Test
  fun `new file puts a name row in the cursor's folder, and the name given there makes the file and opens it`() {
    // Creating the file opens it in a tab, which needs a window; the finally block deletes it even
    // when an assertion fails.
    val window = change { createWindow().apply { initialized = true } }
    try {
      perform(WorkspaceTreeActionIds.InitFileCreation.id, onRow(workspaceRow()))
      // InitFileCreation adds a NewFileWorkspaceTreeItem placeholder to the folder's rows, and
      // naming that row makes the file.
      val newRow = Started.awaitValue { rows { it.filterIsInstance<NewFileWorkspaceTreeItem>().firstOrNull() } }
      assertNull(runBlocking { newRow.rename("tree-new.txt") })
      assertTrue(Files.isRegularFile(Started.workspace.resolve("tree-new.txt")))
      // The placeholder row goes once the file is made, and the next line checks that no
      // NewFileInTreeEntity is left behind.
      Started.awaitValue { rows { it.none { row -> row is NewFileWorkspaceTreeItem }.takeIf { none -> none } } }
      assertEquals(emptyList(), byEntityType(NewFileInTreeEntity::class).toList())
      // The new file opens in a view whose header shows its name.
      Started.await(ViewEntity::class) { it.headerDescriptor.provider().displayName == "tree-new.txt" }
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }

  @Test
  fun `new folder puts a name row in the cursor's folder, and the name given there makes the folder`() {
    perform(WorkspaceTreeActionIds.InitFolderCreation.id, onRow(workspaceRow()))
    // The folder placeholder is told apart from a file placeholder by its directory flag.
    val newRow = Started.awaitValue { rows { it.filterIsInstance<NewFileWorkspaceTreeItem>().firstOrNull { row -> row.directory } } }
    assertNull(runBlocking { newRow.rename("tree-new-folder") })
    assertTrue(Files.isDirectory(Started.workspace.resolve("tree-new-folder")))
    // The tree reveals the folder made: its cursor goes to the folder's row.
    Started.awaitValue { tab.targetEntry?.takeIf { it.name == "tree-new-folder" } }
  }

  @Test
  fun `renaming a row to the name of another entry of its folder is refused, and both files stay as they were`() {
    Files.writeString(Started.workspace.resolve("tree-clash-a.txt"), "a")
    Files.writeString(Started.workspace.resolve("tree-clash-b.txt"), "b")
    row("tree-clash-b.txt")
    // A non-null result from rename means the name clashed and the rename was refused.
    assertNotNull(runBlocking { row("tree-clash-a.txt").rename("tree-clash-b.txt") })
    // Each file still holds its own content, `a` and `b`.
    assertEquals(listOf("a", "b"), listOf("a", "b").map { Files.readString(Started.workspace.resolve("tree-clash-$it.txt")) })
  }

  @Test
  fun `a folder's rows are its folders first, then its files, each by name whatever the case`() {
    val folder = Files.createDirectories(Started.workspace.resolve("tree-sorted"))
    listOf("b.txt", "A.txt").forEach { Files.writeString(folder.resolve(it), "") }
    listOf("Zdir", "cdir").forEach { Files.createDirectories(folder.resolve(it)) }
    // Folders come before files, each sorted ignoring case, so cdir precedes Zdir and A.txt
    // precedes b.txt; waiting for four children avoids judging a partial listing.
    assertEquals(listOf("cdir", "Zdir", "A.txt", "b.txt"), Started.awaitValue { row("tree-sorted").children.map { it.name }.takeIf { it.size == 4 } })
  }

  @Test
  fun `copy name puts the name of the row under the cursor on the clipboard`() {
    // notes.txt is a file the started workspace already holds.
    val item = row("notes.txt")
    // The window manager goes in the context so the action can reach its clipboard.
    perform(WorkspaceTreeActionIds.CopyName.id, onRow(item).put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance))
    Started.awaitValue { WindowManager.instance.clipboard.getText()?.takeIf { it == "notes.txt" } }
  }

  /**
   * Gives the paths as context files, the form the clipboard actions read, together with the
   * window manager that owns the clipboard.
   */
  private fun onFiles(vararg paths: Path) = ActionContext().put(FleetDataKeys.files, paths.map { ContextFile(address(it)) })
    .put(CommonDataKeys.windowManagerActionDataKey, WindowManager.instance)

  /** Runs [body] with a window open (a paste reveals what it pasted in the Files tool of the last focused window). */
  private fun withWindow(body: () -> Unit) {
    val window = change { createWindow().apply { initialized = true } }
    try {
      body()
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }

  /**
   * Null while the file is missing or still empty, so the wait lasts until content arrives; this
   * only works when the expected content is not empty.
   */
  private fun awaitText(path: Path): String = Started.awaitValue { runCatching { Files.readString(path) }.getOrNull()?.takeIf { it.isNotEmpty() } }

  @Test
  fun `a file copied from its row is pasted on a folder row into that folder`() = withWindow {
    val source = Files.writeString(Started.workspace.resolve("tree-copied.txt"), "copied")
    Files.createDirectories(Started.workspace.resolve("tree-paste/a"))
    Files.createDirectories(Started.workspace.resolve("tree-paste/b"))
    // Copy and paste are two separate actions, and the clipboard carries the source from one to
    // the other.
    perform(FileClipboardActions.Copy.id, onFiles(source))
    perform(FileClipboardActions.Paste.id, onFiles(Started.workspace.resolve("tree-paste")))
    assertEquals("copied", awaitText(Started.workspace.resolve("tree-paste/tree-copied.txt")))
    // Copying leaves the source in place.
    assertTrue(Files.exists(source))
  }

  @Test
  fun `the Cut and Paste keys on the tree's rows move the file of one row into the folder of another`() = withWindow {
    val file = Files.writeString(Started.workspace.resolve("tree-keys.txt"), "keys")
    val into = Files.createDirectories(Started.workspace.resolve("tree-keys-into"))
    // The generic Cut and Paste triggers are used here instead of the file clipboard's own action
    // ids.
    perform(CommonTrigger.Cut, onFiles(file))
    perform(CommonTrigger.Paste, onFiles(into))
    assertEquals("keys", awaitText(into.resolve("tree-keys.txt")))
    // Cut followed by paste moves the file, so the original is gone.
    assertFalse(Files.exists(file))
  }

  @Test
  fun `a folder cut and pasted into a folder of its own stays whole, while the other files cut with it move there`() = withWindow {
    // `parent` gives back tree-cut, the folder holding inner.
    val folder = Files.createDirectories(Started.workspace.resolve("tree-cut/inner")).parent
    Files.writeString(folder.resolve("kept.txt"), "kept")
    val file = Files.writeString(Started.workspace.resolve("tree-cut-moved.txt"), "moved")
    val document = open(file)
    // The cut holds the folder and a file, and the paste target lies inside the cut folder itself.
    perform(FileClipboardActions.Cut.id, onFiles(folder, file))
    perform(FileClipboardActions.Paste.id, onFiles(folder.resolve("inner")))
    assertEquals("moved", awaitText(folder.resolve("inner/tree-cut-moved.txt")))
    // The open file moved with its document (its tab shows where it is now).
    Started.awaitValue { document.fileAddress.takeIf { it == address(folder.resolve("inner/tree-cut-moved.txt")) } }
    // The folder did not move into itself: its own file stays where it was.
    assertEquals("kept", Files.readString(folder.resolve("kept.txt")))
  }

  @Test
  fun `files pasted on a folder that has one of their names keep the file there, and the others arrive`() = withWindow {
    val source = Files.createDirectories(Started.workspace.resolve("tree-clash-from"))
    val into = Files.createDirectories(Started.workspace.resolve("tree-clash-into"))
    // The target folder already holds a same.txt reading `kept`.
    Files.writeString(into.resolve("same.txt"), "kept")
    val files = listOf("same.txt", "other.txt").map { Files.writeString(source.resolve(it), "pasted") }
    perform(FileClipboardActions.Copy.id, onFiles(*files.toTypedArray()))
    perform(FileClipboardActions.Paste.id, onFiles(into))
    assertEquals("pasted", awaitText(into.resolve("other.txt")))
    // On the clash the existing file keeps its content instead of being overwritten.
    assertEquals("kept", Files.readString(into.resolve("same.txt")))
  }

  @Test
  fun `open in split opens the file of the row's navigation data in a tab group split off beside the window's`() = withWindow {
    // A file row gives the navigation data to its file, as the row's context menu puts it. The first opens in the window's
    // tab group while it holds no tab (a split keeps no empty group), the second beside it.
    for (name in listOf("tree-split-first.txt", "tree-split.txt")) {
      val file = Files.writeString(Started.workspace.resolve(name), "split")
      // The navigation data yields the file's location as navigation parameters through a lambda.
      perform(WorkspaceTreeActionIds.OpenInSplit.id, ActionContext().put(NavigationDataKeys.navigationData,
                                                                         NavigationData(navigationParameters = { listOf(address(file).location().toNavigationParams()) })))
      // The view is made in one change and placed in its tab group in a later one.
      Started.await(ViewEntity::class) { it.headerDescriptor.provider().displayName == name && (it.parent as? TabGroupEntity)?.parent is SplitPanelEntity }
    }
    // After the loop, this is the view of the second file.
    val view = Started.await(ViewEntity::class) { it.headerDescriptor.provider().displayName == "tree-split.txt" }
    val group = view.parent as TabGroupEntity
    // An index above 0 means the second file's tab group is not the first split of its panel, so
    // it was split off beside the first.
    assertTrue((group.parent as SplitPanelEntity).splits.indexOf(group) > 0)
  }

  @Test
  fun `confirming a file row opens the file in a tab of the window`() {
    Files.writeString(Started.workspace.resolve("tree-open.txt"), "opened\n")
    val window = change { createWindow().apply { initialized = true } }
    try {
      // The window in the context is where the confirmed row's file opens.
      row("tree-open.txt").confirm(ActionContext().put(FleetDataKeys.window, window))
      Started.await(ViewEntity::class) { it.window() == window && it.headerDescriptor.provider().displayName == "tree-open.txt" }
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }

  @Test
  fun `with compact folders on (the default), a chain of single folders shows as one row named by the chain`() {
    // Three nested folders with one empty leaf file, so tree-chain, one and two each hold a single
    // entry.
    Files.createDirectories(Started.workspace.resolve("tree-chain/one/two")).resolve("leaf.txt").let { Files.writeString(it, "") }
    // The workers may compact the chain before the first look: the folder's row is found by its own entry, not by its name.
    Started.awaitValue { rows { it.filterIsInstance<FileWorkspaceTreeItem>().firstOrNull { row -> row.entry.name == "tree-chain" } } }.expand(ActionContext())
    // After expanding, the chain shows as one row whose name joins the folders with slashes.
    val chain = Started.awaitValue { rows { it.firstOrNull { row -> row.name == "tree-chain/one/two" } as? FileWorkspaceTreeItem } }
    // The compact row's children are those of the deepest folder, two.
    assertEquals(listOf("leaf.txt"), Started.awaitValue { chain.children.map { it.name }.takeIf { it.isNotEmpty() } })
  }

  @Test
  fun `a file row dragged onto a folder row moves the file into that folder`() {
    Files.writeString(Started.workspace.resolve("tree-dragged.txt"), "d")
    Files.createDirectories(Started.workspace.resolve("tree-drop/a"))
    Files.createDirectories(Started.workspace.resolve("tree-drop/b"))
    // A local cell holds the drag state: idle at first, then a Drag once the start handler runs.
    val dnd = SimpleStateCell<DnDRoot>(DnDRoot.Idle)
    // The start data holds a single entry, DndMoveFilesEnabledKey set to true.
    val start = MutableBoundedOpenMap<DnDRoot, Any?>(persistentHashMapOf()).apply { this[DndMoveFilesEnabledKey] = true }.persistent()
    // The start handler puts the dragged row's data in the cell, and the drop handler below reads
    // it back from the Drag state.
    DragStartHandler(dnd, row("tree-dragged.txt"))(start)
    // The cast throws if the start handler left the cell in any state other than Drag.
    DropAcceptHandler(dnd, row("tree-drop"))((dnd.value as DnDRoot.Drag).data)
    Started.awaitValue { Files.exists(Started.workspace.resolve("tree-drop/tree-dragged.txt")).takeIf { it } }
    assertFalse(Files.exists(Started.workspace.resolve("tree-dragged.txt")))
    // Once the drop is handled, the cell is back to Idle.
    assertEquals(DnDRoot.Idle, dnd.value)
  }

  @Test
  fun `a file row dragged onto the workspace folder's own row moves the file up into the workspace folder`() {
    Files.writeString(Files.createDirectories(Started.workspace.resolve("tree-up")).resolve("tree-lifted.txt"), "l")
    val dnd = SimpleStateCell<DnDRoot>(DnDRoot.Idle)
    val start = MutableBoundedOpenMap<DnDRoot, Any?>(persistentHashMapOf()).apply { this[DndMoveFilesEnabledKey] = true }.persistent()
    // The file sits in a subfolder, so its row is found among tree-up's children rather than among
    // the workspace folder's rows.
    DragStartHandler(dnd, Started.awaitValue { row("tree-up").children.firstOrNull { it.name == "tree-lifted.txt" } })(start)
    // The workspace folder's own row is a WorkspaceRootTreeItem built with the files tree plugin's
    // scope, unlike the FileWorkspaceTreeItem that workspaceRow builds.
    val workspaceFolderRow = WorkspaceRootTreeItem(address(Started.workspace), findPluginScope(FilesTreePlugin), null, FSWorkspaceTreeRoot(tab))
    DropAcceptHandler(dnd, workspaceFolderRow)((dnd.value as DnDRoot.Drag).data)
    Started.awaitValue { Files.exists(Started.workspace.resolve("tree-lifted.txt")).takeIf { it } }
  }
}
